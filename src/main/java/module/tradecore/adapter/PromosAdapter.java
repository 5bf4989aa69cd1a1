/*
 * Lists the promotions of an order being confirmed, one row per ORDER_PROMO, in the list the host
 * passes in. Each bind styles the two text views and sets the promotion text and its deduction.
 */
package module.tradecore.adapter;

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

import brarilia.protocol.ORDER_PROMO;

/**
 * The promotions that apply to the order being confirmed: the promotion's text and the amount it
 * takes off.
 */
public class PromosAdapter extends BaseAdapter {

    public ArrayList<ORDER_PROMO> list;

    private Context mContext;
    private LayoutInflater mInflater;

    public PromosAdapter(Context context, ArrayList<ORDER_PROMO> list) {
        mContext = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn.
        return list == null ? 0 : list.size();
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.order_confirm_promo_item, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.order_confirm_promo_title);
        TextView price = (TextView) convertView.findViewById(R.id.order_confirm_promo_price);
        title.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        title.setTextSize(ThemeCenter.getInstance().getH4Size());
        price.setTextColor(ThemeCenter.getInstance().getProminentColor());
        price.setTextSize(ThemeCenter.getInstance().getH4Size());

        // Styling and content are both set on every bind, so a recycled view needs no holder.
        ORDER_PROMO promo = list.get(position);
        title.setText(promo.promo);
        // Shown as a deduction: a minus, the currency sign, then the formatted amount. The promo's
        // price is therefore expected to be positive, since a negative one would show two signs.
        price.setText("-" + mContext.getString(R.string.RMB_one) + Utils.formatBalance(promo.price));
        return convertView;
    }
}
