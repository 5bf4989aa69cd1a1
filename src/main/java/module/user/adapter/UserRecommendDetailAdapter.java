/*
 * Shows BONUS records as rows with a status label, order number, cash and score amounts, bonus
 * kind and time. getView inflates and themes each row's views once, then on every bind maps the
 * numeric status through ENUM_BONUS_TYPE values to a label and color, and the numeric type through
 * ENUM_BONUS_STSTUA values to a kind label. Cash and time strings that are empty, null or the
 * literal "null" are replaced by a zero balance or empty text. The public bonuses list is read
 * live by getCount, getItem and getView.
 */
package module.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.helper.TimeUtil;
import foundation.helper.Utils;

import java.util.ArrayList;

import brarilia.protocol.BONUS;
import brarilia.protocol.ENUM_BONUS_STSTUA;
import brarilia.protocol.ENUM_BONUS_TYPE;

public class UserRecommendDetailAdapter extends BaseAdapter {

	private LayoutInflater inflater;
    /**
     * Public and held by reference, so a caller can change it in place and then notify the
     * adapter.
     */
    public ArrayList<BONUS> bonuses;
    private Context context;

	public UserRecommendDetailAdapter(Context context,
			ArrayList<BONUS> bonuses) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.bonuses = bonuses;
	}

	@Override
	public int getCount() {
		return bonuses.size();
	}

	@Override
	public Object getItem(int i) {
		return bonuses.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids follow the list order rather than the records.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// Only a fresh view is inflated and styled; recycled rows keep their theme styling and
		// recover the holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.user_recommend_detail_item,null);
			holder.recommendState = (TextView) convertView
					.findViewById(R.id.user_recommend_detail_type_text);
			holder.orderId = (TextView) convertView
					.findViewById(R.id.user_recommend_detail_order_id);
			holder.balanceCount = (TextView)convertView.findViewById(R.id.user_recommend_detail_balance_count);
			holder.scoreCount = (TextView)convertView.findViewById(R.id.user_recommend_detail_score_count);
			holder.recommendType = (TextView)convertView.findViewById(R.id.user_recommend_detail_bonus_type);
			holder.recommendTime = (TextView)convertView.findViewById(R.id.user_recommend_detail_time);
			holder.balanceCountTitle = (TextView)convertView.findViewById(R.id.user_recommend_detail_balance_count_title);
			
			holder.scoreCountTitle =(TextView)convertView.findViewById(R.id.user_recommend_detail_score_count_title);
			
			holder.orderId.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.orderId.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.balanceCount.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.balanceCount.setTextSize(ThemeCenter.getInstance().getH2Size());
			holder.scoreCount.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.scoreCount.setTextSize(ThemeCenter.getInstance().getH2Size());
			holder.recommendType.setTextSize(ThemeCenter.getInstance().getH6Size());
			holder.recommendType.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			holder.recommendTime.setTextSize(ThemeCenter.getInstance().getH6Size());
			holder.recommendTime.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			holder.balanceCountTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			holder.balanceCountTitle.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.scoreCountTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			// The two title labels only get styling; the adapter never sets their text.
			holder.scoreCountTitle.setTextSize(ThemeCenter.getInstance().getH5Size());
			
			convertView.setTag(holder);

		} else
			holder = (ViewHolder) convertView.getTag();
		BONUS bonus = bonuses.get(position);
		// Any status that matches none of FINISH, CANCEL or WAIT falls through to the revoke
		// label. Only FINISH gets a fixed color; the rest use the theme's gray.
		if(bonus.status == ENUM_BONUS_TYPE.FINISH.value()){
			holder.recommendState.setText(R.string.recommend_finish);
			holder.recommendState.setTextColor(Color.parseColor("#42B62F"));
		}else if(bonus.status == ENUM_BONUS_TYPE.CANCEL.value()){
			holder.recommendState.setText(R.string.recommend_cancel);
			holder.recommendState.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		}else if(bonus.status == ENUM_BONUS_TYPE.WAIT.value()){
			holder.recommendState.setText(R.string.recommend_wait);
			holder.recommendState.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		}else{
			holder.recommendState.setText(R.string.recommend_revoke);
			holder.recommendState.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		}
		// Joins the localized label, a full-width colon and order_sn; string concatenation turns a
		// null order_sn into the text "null".
		holder.orderId.setText(context.getResources().getString(R.string.order_id)+"："+bonus.order_sn);
		// TextUtils.isEmpty is true for null, so null, "" and "null" all show the formatted
		// balance of "0".
		if(!TextUtils.isEmpty(bonus.cash) && !bonus.cash.equals("null")){
			holder.balanceCount.setText(Utils.formatBalance(bonus.cash));
		}else{
			holder.balanceCount.setText(Utils.formatBalance("0"));
		}
		// Concatenation turns the score into text; a raw int passed to setText would be read as a
		// resource id.
		holder.scoreCount.setText(""+bonus.score);
		if(bonus.type == ENUM_BONUS_STSTUA.ORDER.value()){
			holder.recommendType.setText(R.string.order_bonus);
		}else if(bonus.type == ENUM_BONUS_STSTUA.SIGNUP.value()){
			holder.recommendType.setText(R.string.signup_bonus);
		}
		// The time is cleared when missing so that a recycled row does not keep the previous
		// record's time.
		if(!TextUtils.isEmpty(bonus.time) && !bonus.time.equals("null")){
			holder.recommendTime.setText(TimeUtil.formatDateTime(bonus.time));
		}else{
			holder.recommendTime.setText("");
		}
		return convertView;
	}

	/**
	 * Static, so holders carry no reference to the adapter.
	 */
	public static class ViewHolder {
		 TextView 	recommendState,
						 orderId,
						 scoreCount,
						 balanceCount,
						 recommendType,
						 recommendTime,
						 balanceCountTitle,
						 scoreCountTitle;
	}

}
