/*
 * Binds one brand logo per grid cell. getView reuses the recycled cell and picks the large or
 * thumbnail logo by the saved HD setting. It sets a click that opens GoodsListActivity for the
 * brand with the default sort, while blank cells show the default picture and take no clicks.
 */
package module.brarilia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.activity.GoodsListActivity;

import brarilia.protocol.BRAND;
import brarilia.protocol.ENUM_SORT_KEY;

/**
 * Brand logos in a grid; a tap opens the brand's goods list. A BRAND without id is a blank
 * cell. mBrands is the shown list and may be replaced before notifyDataSetChanged.
 */
public class BrandListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * User settings are read only for the isHD flag when choosing a logo size.
     */
    private SharedPreferences mShared;
    public ArrayList<BRAND> mBrands;

    public BrandListAdapter(Context context, ArrayList<BRAND> brands) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mShared = context.getSharedPreferences(UserAppConst.USER_DATA, 0);
        mBrands = brands;
    }

    @Override
    public int getCount() {
        return mBrands.size();
    }

    @Override
    public Object getItem(int position) {
        return mBrands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleDraweeView image;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.brand_list_item, parent, false);
        }
        // There is no holder, so the image view is looked up again on every bind.
        image = (SimpleDraweeView) convertView.findViewById(R.id.brand_list_item_image);
        final BRAND brand = mBrands.get(position);
        if (brand.id == null) {
            image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The listener is cleared because a recycled cell may still carry an earlier brand's
            // click.
            convertView.setOnClickListener(null);
            return convertView;
        }
        String url = null;
        if (brand.logo != null) {
            // isHD defaults to true, so without a saved setting the large logo is used.
            url = mShared.getBoolean("isHD", true) ? brand.logo.large : brand.logo.thumb;
        }
        // A missing logo, a null URL or an empty one all fall back to the default picture.
        if (url != null && url.length() > 0) {
            ImageLoaderUtils.getInstance().setImage(image, url);
        } else {
            image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click opens the brand this cell was last bound to.
                Intent intent = new Intent(mContext, GoodsListActivity.class);
                intent.putExtra(GoodsListActivity.BRAND_ID, brand.id);
                intent.putExtra(GoodsListActivity.SORT_KEY, ENUM_SORT_KEY.DEFAULT.value());
                mContext.startActivity(intent);
                // The slide transition needs an Activity; any other context just starts the screen
                // without it.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            }
        });
        return convertView;
    }
}
