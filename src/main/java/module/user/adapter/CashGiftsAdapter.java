/*
 * Shows a list of CASHGIFT records as ListView rows, each showing the gift's value after the
 * RMB_one string. A row is inflated from cashgift_item once, given ThemeCenter colours and sizes,
 * and its views are cached in a ViewHolder tag. Reused rows only get new value text. The public
 * list is read on each call, so a caller can replace it and notify the adapter.
 */
package module.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.helper.Utils;

import java.util.ArrayList;

import brarilia.protocol.CASHGIFT;

/**
 * The rows of one cash gifts page: each gift with its value.
 */
public class CashGiftsAdapter extends BaseAdapter {
    public ArrayList<CASHGIFT> list;
    private Context mContext;
    private LayoutInflater inflater;

    public CashGiftsAdapter(Context context, ArrayList<CASHGIFT> list) {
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
        // Styling happens only on first inflation; recycled rows keep the colours and sizes set
        // here.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.cashgift_item, null);
            holder.value = (TextView) convertView.findViewById(R.id.cashgift_item_value);
            holder.title = (TextView) convertView.findViewById(R.id.cashgift_item_title);

            holder.value.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
            holder.value.setTextSize(ThemeCenter.getInstance().getH1Size());
            holder.title.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.title.setTextSize(ThemeCenter.getInstance().getH4Size());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CASHGIFT cashgift = list.get(position);
        // The text is the RMB_one resource followed directly by the Utils.formatBalance result,
        // with no space between them.
        holder.value.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(cashgift.value));
        return convertView;
    }

    public static class ViewHolder {
        TextView value, title;
    }
}
