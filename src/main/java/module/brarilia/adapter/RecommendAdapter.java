/*
 * Binds product cells for a grid through a cached ViewHolder. Text is styled once at inflation,
 * while the photo, name, price and click are rebound on every call. The photo rule reads the
 * "isHD" flag from preferences that the constructor opens once. mDatas is read on every call, so
 * getCount reflects whichever list is assigned at that moment, and that list must not be null.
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
import module.brarilia.BrariLia;

import brarilia.protocol.PRODUCT;

/**
 * Grid cells of goods (recommended goods, a shop's new goods): photo, name and price; a tap opens
 * the goods detail. mDatas is the shown list and may be replaced before notifyDataSetChanged.
 */
public class RecommendAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private SharedPreferences mShared;
    public ArrayList<PRODUCT> mDatas;

    public RecommendAdapter(Context context, ArrayList<PRODUCT> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Mode 0 is MODE_PRIVATE.
        mShared = context.getSharedPreferences(UserAppConst.USER_DATA, 0);
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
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
            // The cell is inflated against the parent with attachToRoot false, so the grid's
            // layout params apply and the grid itself adds the cell.
            convertView = mInflater.inflate(R.layout.recommend_item, parent, false);
            holder.mImage = (SimpleDraweeView) convertView.findViewById(R.id.recommend_item_image);
            holder.mName = (TextView) convertView.findViewById(R.id.recommend_item_name);
            holder.mPrice = (TextView) convertView.findViewById(R.id.recommend_item_price);
            holder.mName.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mName.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.mPrice.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mPrice.setTextColor(ThemeCenter.getInstance().getProminentColor());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PRODUCT product = mDatas.get(position);
        String url = null;
        // Only the first photo is used; a null first entry leaves url null.
        if (product.photos.size() > 0 && product.photos.get(0) != null) {
            // isHD defaults to true, so the large URL is used unless the flag is stored as false.
            url = mShared.getBoolean("isHD", true) ? product.photos.get(0).large : product.photos.get(0).thumb;
        }
        // Null and empty URLs both fall back to the theme's default picture, centred inside.
        if (url != null && url.length() > 0) {
            ImageLoaderUtils.getInstance().setImage(holder.mImage, url);
        } else {
            holder.mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        holder.mName.setText(product.name);
        // A non-empty current_price wins: current_price "39.90" with price "49.90" shows 39.90,
        // and an empty current_price shows price.
        String price = product.current_price != null && product.current_price.length() > 0 ? product.current_price : product.price;
        holder.mPrice.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(price));
        // The listener is set on every bind, so a recycled cell opens the product it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A product without an id is still shown, but a tap on it does nothing.
                if (product.id != null) {
                    BrariLia.getInstance().toGoodsDetail(mContext, product.id);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        private SimpleDraweeView mImage;
        private TextView mName;
        private TextView mPrice;
    }
}
