/*
 * Feeds a list view with one row per SHOP from the public list, showing its logo, name, address
 * and a row of up to five credit stars. getView reuses rows through a ViewHolder kept in the
 * view's tag, so inflation, view lookups and theme styling happen once per row view, while binding
 * the shop's data runs on every call. Logo size follows the "isHD" flag in the user data
 * preferences, and tapping a row posts an event on the default EventBus before opening that shop's
 * home page.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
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

import foundation.eventbus.EventBus;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.BrariLia;

import brarilia.protocol.SHOP;

public class ShopsAdapter extends BaseAdapter{
	
	
	private Context mContext;
	/**
	 * Holds the very list passed to the constructor, not a copy; getCount and getView read it on
	 * every call, so a null list fails on the first getCount.
	 */
	public ArrayList<SHOP> list;
	private LayoutInflater inflater ;
	/**
	 * Opened once in the constructor; getView reads its "isHD" flag on every bind, so a change to
	 * that flag shows on rows bound afterwards.
	 */
	private SharedPreferences shared;
	
	public ShopsAdapter(Context context,ArrayList<SHOP> list){
		this.mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
		shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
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
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	/**
	 * Text sizes, colours and the more icon from ThemeCenter are set only when a row is first
	 * inflated; everything that depends on the shop is bound again below on each call.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.shops_item, null);
			
			holder.mImage = (SimpleDraweeView) convertView.findViewById(R.id.shops_item_image);
			holder.mCredit1 = (ImageView) convertView.findViewById(R.id.shops_item_fav1);
			holder.mCredit2 = (ImageView) convertView.findViewById(R.id.shops_item_fav2);
			holder.mCredit3 = (ImageView) convertView.findViewById(R.id.shops_item_fav3);
			holder.mCredit4 = (ImageView) convertView.findViewById(R.id.shops_item_fav4);
			holder.mCredit5 = (ImageView) convertView.findViewById(R.id.shops_item_fav5);
			holder.mName = (TextView) convertView.findViewById(R.id.shops_item_name);
			holder.mAddress = (TextView) convertView.findViewById(R.id.shops_item_address);
			holder.mMore = (ImageView) convertView.findViewById(R.id.shops_item_more);
			
			holder.mName.setTextSize(ThemeCenter.getInstance().getH3Size());
			holder.mName.setTextColor(ThemeCenter.getInstance().getTextColor());

			holder.mAddress.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.mAddress.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

			holder.mMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final SHOP shop = list.get(position);
		
		// Reset on every bind because the fallback branches switch to CENTER_INSIDE; without it, a
		// recycled row that once showed the default icon would keep that scale for a real logo.
		holder.mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The flag defaults to true when unset, so the large logo is used unless the preference
		// was stored as false; if the chosen size is missing the default picture is shown, even
		// when the other size exists.
		if(shared.getBoolean("isHD", true)){
			if(shop.logo != null && shop.logo.large != null) {
				ImageLoaderUtils.getInstance().setImage(holder.mImage, shop.logo.large);
			}else{
				holder.mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
				holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
		} else{

			if(shop.logo != null && shop.logo.thumb != null) {
				ImageLoaderUtils.getInstance().setImage(holder.mImage, shop.logo.thumb);
			}else{
				holder.mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
				holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
		}
		
		// Credit 0 hides all five star views and 1 to 5 set that many stars. Any other value,
		// including negatives and anything above 5, sets all five. All five start shown and unlit,
		// so a recycled row keeps no stars of its earlier shop.
		for (ImageView star : new ImageView[]{holder.mCredit1, holder.mCredit2, holder.mCredit3, holder.mCredit4, holder.mCredit5}) {
			star.setVisibility(View.VISIBLE);
			star.setImageResource(R.drawable.e8_level_unstar);
		}
		switch (shop.credit) {
		case 0:
			holder.mCredit1.setVisibility(View.INVISIBLE);
			holder.mCredit2.setVisibility(View.INVISIBLE);
			holder.mCredit3.setVisibility(View.INVISIBLE);
			holder.mCredit4.setVisibility(View.INVISIBLE);
			holder.mCredit5.setVisibility(View.INVISIBLE);
			break;
		case 1:
			holder.mCredit1.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			break;
		case 2:
			holder.mCredit1.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			holder.mCredit2.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			break;
		case 3:
			holder.mCredit1.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			holder.mCredit2.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			holder.mCredit3.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			break;
		case 4:
			holder.mCredit1.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			holder.mCredit2.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			holder.mCredit3.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			holder.mCredit4.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			break;
		case 5:
			holder.mCredit1.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			holder.mCredit2.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			holder.mCredit3.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			holder.mCredit4.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			holder.mCredit5.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			break;

		default:
			
			holder.mCredit1.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			holder.mCredit2.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			holder.mCredit3.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			holder.mCredit4.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			holder.mCredit5.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			break;
		}
		
		holder.mName.setText(shop.name);
		holder.mAddress.setText(shop.address);
		
		// A fresh listener is set on each bind so it captures this position's shop rather than the
		// one the recycled row showed before; the event, with what 20004 and the text
		// "click/shop", is posted before navigating.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  Message msg = new Message();
				  msg.what = 20004;
				  msg.obj = "click/shop";
				  EventBus.getDefault().post(msg);
				BrariLia.getInstance().toShopHome(mContext, shop.id);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views in the row's tag so recycled rows skip the findViewById
	 * lookups.
	 */
	public static class ViewHolder{
		private SimpleDraweeView mImage;
		private ImageView mCredit1,mCredit2,mCredit3,mCredit4,mCredit5,mMore;
		private TextView mName,mAddress;
	}

}
