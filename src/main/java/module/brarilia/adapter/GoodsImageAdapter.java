/*
 * Pages through a product's photos, inflating one banner_item view per photo and adding it to the
 * ElephantViewPager that hosts the adapter, since the container is cast to that class on both add
 * and remove. Tapping a page opens ImagesDetailActivity with the whole photo list and the tapped
 * index.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import java.io.Serializable;
import java.util.List;

import module.ImageLoaderUtils;
import module.brarilia.activity.ImagesDetailActivity;

import brarilia.protocol.PHOTO;

import uikit.component.viewPager.ElephantViewPager;

public class GoodsImageAdapter extends PagerAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	public SharedPreferences mShared;
	private List<PHOTO> list;

	public GoodsImageAdapter(Context context, List<PHOTO> list) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.list = list;
		mShared = mContext.getSharedPreferences(UserAppConst.USER_DATA, 0);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ElephantViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so a page matches only its own
		// view.
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final ViewHolder holder = new ViewHolder();
		View imageLayout = mInflater.inflate(R.layout.banner_item, null);
		holder.image = (SimpleDraweeView) imageLayout.findViewById(R.id.banner_image);

		// For an empty list the view gets the default icon but is not added to the container.
		if (list.size() > 0) {
			PHOTO photo = list.get(position);
			// A null entry shows the theme's detail placeholder instead of loading a large photo.
			if (photo != null) {
				ImageLoaderUtils.getInstance().setImage(holder.image, photo.large);
			} else {
				holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureDetailsIcon());
				holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
			// 点击大图
			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ImagesDetailActivity.class);
					// The list is cast to Serializable, so it must be a serializable List such as
					// ArrayList, or the cast throws when the page is tapped.
					intent.putExtra("images", (Serializable) list);
					intent.putExtra("POSITION", position);
					mContext.startActivity(intent);
				}
			});

			((ElephantViewPager) container).addView(imageLayout, 0);
		} else {
			holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureDetailsIcon());
			holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		return imageLayout;
	}

	class ViewHolder {
		private SimpleDraweeView image;
	}
}
