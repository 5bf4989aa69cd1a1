/*
 * Shows the goods of an order being confirmed, one row per CART_GOODS in a list the host passes in
 * and may replace. Row views are recycled through a ViewHolder kept in the view's tag, so child
 * lookups and theme styling happen only when a row is first inflated. Each bind then sets only the
 * content: name and first photo from the product, the property text, the price with the currency
 * sign, and the amount.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import foundation.helper.Utils;

import java.util.List;
import java.util.Locale;

import module.ImageLoaderUtils;

import brarilia.protocol.CART_GOODS;

/**
 * The goods of the order being confirmed: photo, name, chosen properties, unit price and amount.
 */
public class OrderConfirmGoodsAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied. A null list shows no rows.
     */
    public List<CART_GOODS> list;

    private Context mContext;
    private LayoutInflater mInflater;

    public OrderConfirmGoodsAdapter(Context context, List<CART_GOODS> list) {
        mContext = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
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
        ViewHolder holder;
        // A new view is looked up and styled once, and its holder is stored as the tag. A recycled
        // view reuses the holder, so the tag must always be a ViewHolder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.order_confirm_goods_item, parent, false);
            holder = new ViewHolder();
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.order_confirm_goods_image);
            holder.name = (TextView) convertView.findViewById(R.id.order_confirm_goods_name);
            holder.property = (TextView) convertView.findViewById(R.id.order_confirm_goods_property);
            holder.price = (TextView) convertView.findViewById(R.id.order_confirm_goods_price);
            holder.amount = (TextView) convertView.findViewById(R.id.order_confirm_goods_amount);
            // Styling happens only at inflate time, because recycled rows keep the colours and
            // sizes set here.
            holder.name.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.name.setTextSize(ThemeCenter.getInstance().getH3Size());
            holder.property.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            holder.property.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.price.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.price.setTextSize(ThemeCenter.getInstance().getH3Size());
            holder.amount.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            holder.amount.setTextSize(ThemeCenter.getInstance().getH4Size());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CART_GOODS goods = list.get(position);
        // Name and photo come only from the product. Without a product those views are not set on
        // this bind.
        if (goods.product != null) {
            holder.name.setText(goods.product.name);
            // Only the first photo's thumbnail is loaded. The product's photos list must be
            // non-null, and when it is empty the image view is left untouched.
            if (goods.product.photos.size() > 0) {
                ImageLoaderUtils.getInstance().setImage(holder.image, goods.product.photos.get(0).thumb);
            }
        }
        holder.property.setText(goods.property == null ? "" : goods.property);
        // The currency-sign resource followed by the price as Utils.formatBalance formats it.
        holder.price.setText(mContext.getString(R.string.RMB_one) + Utils.formatBalance(goods.price));
        // The amount is prefixed with "x", so amount 3 shows "x3". Locale.CHINA keeps the digits
        // ASCII whatever the device locale is.
        holder.amount.setText(String.format(Locale.CHINA, "x%d", goods.amount));
        return convertView;
    }

    /**
     * Holds the five child views of one row so a recycled row skips findViewById.
     */
    private static class ViewHolder {
        SimpleDraweeView image;
        TextView name;
        TextView property;
        TextView price;
        TextView amount;
    }
}
