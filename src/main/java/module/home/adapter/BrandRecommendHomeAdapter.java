/*
 * Shows up to eight brand logos, each opening GoodsListActivity filtered to that brand. getView
 * reuses rows through a ViewHolder tag. For each brand it picks the large or thumb logo by the
 * "isHD" preference, falling back to the theme's default picture when the chosen URL is null or
 * empty. Brands without an id are shown as placeholders with no click action.
 */
package module.home.adapter;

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

public class BrandRecommendHomeAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Read live by getCount and getView. Only its first eight entries are ever shown.
	 */
	public ArrayList<BRAND> mBrands;
	private SharedPreferences shared;

	public BrandRecommendHomeAdapter(Context context, ArrayList<BRAND> brands) {
		this.mContext = context;
		this.mBrands = brands;
		inflater = LayoutInflater.from(context);
		// The "isHD" flag read here chooses between large and thumb logos.
		shared = mContext.getSharedPreferences(UserAppConst.USER_DATA,Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		// Caps the count at eight: 3 brands give 3 cells, and 12 brands give 8.
		return mBrands.size()<=8 ? mBrands.size() : 8;
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return placeholders; rows are bound straight from mBrands by
		// position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.brand_recommend_home_item,
					null);
			holder.image = (SimpleDraweeView) convertView
					.findViewById(R.id.brand_recommend_home_item_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final BRAND brand = mBrands.get(position);
		// A brand with a null id shows the default icon and loses the click listener of a recycled row.
		if((brand.id==null)){
			convertView.setOnClickListener(null);
			holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
			holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}else {
			// Only the chosen size is checked. With isHD on, a brand that has just a thumb logo
			// still shows the default picture.
			if(shared.getBoolean("isHD", true)){
				if(brand.logo != null && brand.logo.large != null && brand.logo.large.length()>0){
					ImageLoaderUtils.getInstance().setImage(holder.image, brand.logo.large);
				}else{
					holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
					holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
			}else {
				if(brand.logo != null && brand.logo.thumb != null && brand.logo.thumb.length()>0){
					ImageLoaderUtils.getInstance().setImage(holder.image, brand.logo.thumb);
				}else {
					holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
					holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
			}

			// Each bind installs a new listener, so a recycled row opens the brand now at its
			// position. shop_new carries the default sort key, and the transition that follows
			// needs an Activity context.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, GoodsListActivity.class);
					intent.putExtra("brand_id", brand.id);
					intent.putExtra("shop_new", ENUM_SORT_KEY.DEFAULT.value());
					mContext.startActivity(intent);
					((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			});
		}

		return convertView;
	}

	public class ViewHolder {
		SimpleDraweeView image;
	}

}
