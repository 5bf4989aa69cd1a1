/*
 * Renders a list of USER_INFORMATION entries as icon-and-title rows and sends each tap to a screen
 * chosen by the entry's type string. Types "useing_help" and "news_center" open directly, while
 * every other type first checks the login flag in SESSION and opens the login screen instead when
 * nobody is logged in. Rows are inflated once, themed with ThemeCenter sizes and colors, and then
 * reused through a ViewHolder kept in the view's tag. Every tap casts the context to Activity to
 * apply the slide transition, so the adapter must be built with an Activity.
 */
package module.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import java.util.ArrayList;

import module.home.activity.ArticleActivity;
import module.message.activity.MessageCenterActivity;
import module.brarilia.activity.AddressActivity;
import module.brarilia.activity.ScoreActivity;
import module.user.activity.CashgiftActivity;
import module.user.activity.CollectedActivity;
import module.user.activity.CouponActivity;
import module.user.activity.UserCanUseBalanceActivity;
import module.user.activity.UserLoginActivity;
import module.user.activity.UserRecommendActivity;

import brarilia.SESSION;
import brarilia.protocol.USER_INFORMATION;

public class UserInformationAdapter extends BaseAdapter{
	/**
	 * Held by reference, so getCount and getView read the caller's list live and edits show up on
	 * the next refresh.
	 */
	private final ArrayList<USER_INFORMATION> mUserInformations;
	private final LayoutInflater inflater;
	/**
	 * Used both to start activities and, cast to Activity, to set transitions.
	 */
	private final Context mContext;
	public UserInformationAdapter(Context context,ArrayList<USER_INFORMATION> mUserInformations){
		this.mContext=context;
		this.mUserInformations=mUserInformations;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return mUserInformations.size();
	}

	/**
	 * Returns null for every position, so entries cannot be read back through the adapter.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	/**
	 * Every row reports id 0, so ids do not tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation, view lookup and theme styling happen only for a fresh view; a recycled view
		// keeps its styling and gets its holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.user_information_item,
					null);
			holder.icon=(ImageView)convertView.findViewById(R.id.user_information_item_image);
			holder.title = (TextView) convertView
					.findViewById(R.id.user_information_item_text);
			holder.title.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.title.setTextColor(ThemeCenter.getInstance().getTextColor());
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
			// Binding runs for both fresh and recycled rows, so the icon, title and click listener
			// are replaced each time and a reused row never keeps the previous position's
			// listener.
			final USER_INFORMATION userInformation=mUserInformations.get(position);
			holder.icon.setImageBitmap(userInformation.image);
			holder.title.setText(userInformation.title);
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The type must be non-null here, because equals is called on it.
					if(userInformation.type.equals("useing_help")){
						Intent intent =new Intent(UserInformationAdapter.this.mContext,ArticleActivity.class);
						mContext.startActivity(intent);
						((Activity)mContext).overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
					}else if(userInformation.type.equals("news_center")){
						Intent intent = new Intent(UserInformationAdapter.this.mContext,MessageCenterActivity.class);
						mContext.startActivity(intent);
						((Activity)mContext).overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
					}else{
						// the remaining entries require a logged-in user
						if(!SESSION.getInstance().getIsLogin()){
							Intent intent = new Intent(UserInformationAdapter.this.mContext,UserLoginActivity.class);
							mContext.startActivity(intent);
							((Activity)mContext).overridePendingTransition(R.anim.push_buttom_in,R.anim.push_buttom_out);
						}else{
							// A type that matches no case does nothing after the login check. For
							// example, "my_score" opens with the bottom slide also used for login,
							// while the other cases slide in from the right.
							switch(userInformation.type){
							case "my_balance":
								mContext.startActivity(new Intent(mContext,UserCanUseBalanceActivity.class));
							((Activity)mContext).overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
							break;
							case "my_recommend":
								mContext.startActivity(new Intent(mContext,UserRecommendActivity.class));
								((Activity)mContext).overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
								break;
							case "my_coupon":
								mContext.startActivity(new Intent(mContext,CouponActivity.class));
								((Activity)mContext).overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
								break;
							case "my_cashgift":
								mContext.startActivity(new Intent(mContext,CashgiftActivity.class));
								((Activity)mContext).overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
								break;
							case "my_score":
								mContext.startActivity(new Intent(mContext,ScoreActivity.class));
								((Activity)mContext).overridePendingTransition(R.anim.push_buttom_in,R.anim.push_buttom_out);
								break;
							case "address_manager":
								mContext.startActivity(new Intent(mContext,AddressActivity.class));
								((Activity)mContext).overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
								break;
							case "my_collect":
								mContext.startActivity(new Intent(mContext,CollectedActivity.class));
								((Activity)mContext).overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
								break;
							}
						}
					}
				}
			});
		return convertView;
	}

	/**
	 * Caches the two child views so findViewById runs only when a row is first inflated.
	 */
	public class ViewHolder {
		 ImageView icon;
		 TextView title;
	}
}
