/*
 * Turns a list of BALANCE records into ListView rows showing a memo, a formatted time and a signed
 * amount. getView inflates balance_detail_item once per recycled row and styles its three
 * TextViews from ThemeCenter. It caches those views in a ViewHolder tag, so later calls only
 * rebind the text and the amount's colour. The public list is read on every call, so a caller can
 * swap it and call notifyDataSetChanged to show new data.
 */
package module.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.helper.TimeUtil;
import foundation.helper.Utils;

import java.util.ArrayList;

import brarilia.protocol.BALANCE;
import brarilia.protocol.ENUM_BALANCE_STATUS;

/**
 * The rows of one balance details page: what moved the balance, when, and the amount, "+" for
 * income and "-" for expense.
 */
public class BalanceDetailListAdapter extends BaseAdapter {
    /**
     * Read directly by getCount, getItem and getView, and getCount calls size on it without a
     * check, so it must not be null.
     */
    public ArrayList<BALANCE> list;
    private Context mContext;
    private LayoutInflater inflater;

    public BalanceDetailListAdapter(Context context, ArrayList<BALANCE> list) {
        mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Text sizes and the memo and time colours are set only when a row is first inflated. The
        // cash colour depends on each record, so it is set on every bind instead.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.balance_detail_item, null);
            holder.memo = (TextView) convertView.findViewById(R.id.balance_detail_item_memo);
            holder.time = (TextView) convertView.findViewById(R.id.balance_detail_item_time);
            holder.cash = (TextView) convertView.findViewById(R.id.balance_detail_item_cash);

            holder.memo.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.memo.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.time.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            holder.time.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.cash.setTextSize(ThemeCenter.getInstance().getH2Size());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BALANCE balance = list.get(position);
        holder.memo.setText(balance.memo);
        // A missing time, or the literal text "null", leaves the field empty instead of being
        // formatted. Both branches set the text, so a recycled row never keeps an earlier row's
        // time.
        if (!TextUtils.isEmpty(balance.create_at) && !balance.create_at.equals("null")) {
            holder.time.setText(TimeUtil.formatDateTime(balance.create_at));
        } else {
            holder.time.setText("");
        }
        // Only the IN status gets "+" and the primary colour; any other status value is shown with
        // "-" in the plain text colour.
        if (balance.status == ENUM_BALANCE_STATUS.IN.value()) {
            holder.cash.setText("+" + Utils.formatBalance(balance.cash));
            holder.cash.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        } else {
            holder.cash.setText("-" + Utils.formatBalance(balance.cash));
            holder.cash.setTextColor(ThemeCenter.getInstance().getTextColor());
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView memo, time, cash;
    }
}
