/*
 * Pages through BANNER images for a LoopViewPager; each page is an image that opens the banner's
 * deep link when tapped. instantiateItem inflates a fresh page, picks the large or thumb photo by
 * the "isHD" preference, and adds the page to the container. destroyItem removes that page again.
 * The page view itself is the key object, which isViewFromObject checks by equality.
 */
package module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import appcore.utility.UserAppConst;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import java.util.List;

import module.ImageLoaderUtils;

import brarilia.protocol.BANNER;

import uikit.component.viewPager.LoopViewPager;

public class BannerAdapter extends PagerAdapter {
	
	private LayoutInflater mInflater;
	private Context mContext;
	private List<BANNER> list;
	/**
	 * Read on every instantiateItem, so a change to isHD affects only pages created afterwards.
	 */
	public SharedPreferences shared;
	
	public BannerAdapter(Context context,List<BANNER> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.list = list;
		
		// These are the same USER_DATA preferences that hold the "isHD" flag.
		shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((LoopViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ViewHolder holder = new ViewHolder();
		View imageLayout = mInflater.inflate(R.layout.banner_item, null);
		holder.image = (SimpleDraweeView) imageLayout.findViewById(R.id.banner_image);
		final BANNER banner = list.get(position);
		// A banner with no photo gets neither an image nor a click listener, which leaves a blank
		// page that does nothing on tap.
		if(banner.photo != null){
			// isHD defaults to true, so the large photo is used until the preference is set to
			// false.
			if(shared.getBoolean("isHD", true)){
				ImageLoaderUtils.getInstance().setImage(holder.image, banner.photo.large);
			}else {
				ImageLoaderUtils.getInstance().setImage(holder.image, banner.photo.thumb);
			}
			holder.image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The transition override that follows casts the context to Activity, so the
					// adapter must be built with an Activity.
					DeepLinkingUtils.showDeepLinking(mContext, banner.link);
					((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			});
		}
		((LoopViewPager) container).addView(imageLayout, 0);
		// Returning the page view makes it the key object that destroyItem and isViewFromObject
		// later receive.
		return imageLayout;
	}
	
	 class ViewHolder{
		 private SimpleDraweeView image;
	 }
}
