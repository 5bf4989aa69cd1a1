/*
 * Fills the goods rows of an order through a ViewHolder that is created, styled and stored in the
 * row's tag the first time a row is inflated. Each bind picks the photo, hides the attribute line
 * when the goods have none, and formats the price and amount. OrderListAdapter calls getView with
 * a null convertView for every row, so there each call inflates a new row; in a ListView, rows are
 * recycled instead. The list may be null and then counts as empty. The shared preferences are
 * opened once, in the constructor, for the "isHD" flag.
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

import module.ImageLoaderUtils;

import brarilia.protocol.ORDER_GOODS;
import brarilia.protocol.PHOTO;

/**
 * The goods lines of an order: photo, name, chosen attributes, unit price and amount. Used by the
 * order detail's list and, row by row, by the order list's cards.
 */
public class OrderGoodsAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    public ArrayList<ORDER_GOODS> list;
    private SharedPreferences shared;

    public OrderGoodsAdapter(Context context, ArrayList<ORDER_GOODS> list) {
        mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, 0);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty; OrderListAdapter relies on this when an order's goods
        // list is null.
        return list != null ? list.size() : 0;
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
        // Text sizes and colours are the same for every item, so they are set only when the row is
        // first built.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.order_goods_item, null);
            holder.mImage = (SimpleDraweeView) convertView.findViewById(R.id.order_goods_item_image);
            holder.mName = (TextView) convertView.findViewById(R.id.order_goods_item_name);
            holder.mProperty = (TextView) convertView.findViewById(R.id.order_goods_item_property);
            holder.mPrice = (TextView) convertView.findViewById(R.id.order_goods_item_price);
            holder.mAmount = (TextView) convertView.findViewById(R.id.order_goods_item_amount);
            holder.mName.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mName.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.mProperty.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mProperty.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            holder.mPrice.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mPrice.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.mAmount.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mAmount.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ORDER_GOODS goods = list.get(position);
        // The same photo choice as the other goods lists: the large photo unless "isHD" is off,
        // the theme's default picture when there is none.
        PHOTO photo = goods.product != null && goods.product.photos.size() > 0 ? goods.product.photos.get(0) : null;
        String url = photo == null ? null : (shared.getBoolean("isHD", true) ? photo.large : photo.thumb);
        // An empty url string takes the same fallback as null.
        if (url != null && url.length() > 0) {
            ImageLoaderUtils.getInstance().setImage(holder.mImage, url);
        } else {
            holder.mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Without a product the name is cleared, so a reused row does not keep the previous goods'
        // name.
        holder.mName.setText(goods.product != null ? goods.product.name : "");
        // An empty attribute line is GONE rather than INVISIBLE, so the row closes up; it is made
        // VISIBLE again when a reused row gets attributes.
        if (goods.property != null && goods.property.length() > 0) {
            holder.mProperty.setVisibility(View.VISIBLE);
            holder.mProperty.setText(goods.property);
        } else {
            holder.mProperty.setVisibility(View.GONE);
        }
        holder.mPrice.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(goods.price));
        // The amount is shown with an "x" in front, e.g. x2 for two pieces.
        holder.mAmount.setText("x" + goods.amount);
        return convertView;
    }

    class ViewHolder {
        private SimpleDraweeView mImage;
        private TextView mName, mProperty, mPrice, mAmount;
    }
}
