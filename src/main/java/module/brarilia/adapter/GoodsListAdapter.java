/*
 * Binds one product per row of the goods list. Each new row is inflated once, styled with the
 * theme's sizes and colours, and kept with a ViewHolder in its tag. Every bind, fresh or recycled,
 * then sets the photo, name, price, sales count and a click that opens the goods detail through
 * BrariLia. list can be swapped before a notifyDataSetChanged.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import foundation.helper.Utils;

import java.util.ArrayList;

import module.brarilia.BrariLia;
import module.ImageLoaderUtils;

import brarilia.protocol.PRODUCT;

/**
 * The goods list as rows, one product a row (the list form beside GoodsGridAdapter's grid):
 * photo, name, price and sales; a tap opens the goods detail.
 */
public class GoodsListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private SharedPreferences mShared;
    /**
     * This field is public so callers can swap in a new list; getCount and getView always read the
     * current one.
     */
    public ArrayList<PRODUCT> list;

    public GoodsListAdapter(Context context, ArrayList<PRODUCT> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mShared = context.getSharedPreferences(UserAppConst.USER_DATA, 0);
        this.list = list;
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.goods_list_item, parent, false);
            holder.mImage = (SimpleDraweeView) convertView.findViewById(R.id.goods_list_item_image);
            holder.mName = (TextView) convertView.findViewById(R.id.goods_list_item_name);
            holder.mPrice = (TextView) convertView.findViewById(R.id.goods_list_item_price);
            holder.mSales = (TextView) convertView.findViewById(R.id.goods_list_item_sales);
            // Theme styling happens only when a row is inflated; recycled rows keep it, so binding
            // touches only the content.
            holder.mName.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mName.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.mPrice.setTextSize(ThemeCenter.getInstance().getH3Size());
            holder.mPrice.setTextColor(ThemeCenter.getInstance().getProminentColor());
            holder.mSales.setTextSize(ThemeCenter.getInstance().getH6Size());
            holder.mSales.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PRODUCT product = list.get(position);
        String url = null;
        // Only the first photo is shown. photos must not be null, and a null first entry falls
        // back like a missing URL.
        if (product.photos.size() > 0 && product.photos.get(0) != null) {
            // isHD defaults to true, so the large image is chosen unless the setting was saved as
            // false.
            url = mShared.getBoolean("isHD", true) ? product.photos.get(0).large : product.photos.get(0).thumb;
        }
        if (url != null && url.length() > 0) {
            ImageLoaderUtils.getInstance().setImage(holder.mImage, url);
        } else {
            holder.mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        holder.mName.setText(product.name);
        // A non-empty current_price wins. For example, current_price null and price 99.00 gives
        // 99.00, which formatBalance then formats.
        String price = product.current_price != null && product.current_price.length() > 0 ? product.current_price : product.price;
        // The currency sign string goes before the formatted amount.
        holder.mPrice.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(price));
        holder.mSales.setText(mContext.getResources().getString(R.string.account_sales) + product.sales_count);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A product without id ignores taps.
                if (product.id != null) {
                    BrariLia.getInstance().toGoodsDetail(mContext, product.id);
                }
            }
        });
        return convertView;
    }

    /**
     * The holder is static so it holds no reference to the adapter; it only caches the row's four
     * views.
     */
    private static class ViewHolder {
        private SimpleDraweeView mImage;
        private TextView mName;
        private TextView mPrice;
        private TextView mSales;
    }
}
