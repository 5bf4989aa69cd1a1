/*
 * Lists WITHDRAW records, each row showing status, amount, notes and request time, plus a cancel
 * button only for pending withdrawals. Tapping cancel asks for confirmation in a MyDialog; "yes"
 * calls WithdrawCancelModel.withdrawCancel with this adapter as the callback and a progress
 * dialog. When OnHttpResponse receives an EcWithdrawCancelApi result, it posts
 * REFRESH_WITHDRAWABLE_LIST on EventBus so that subscribers reload; the adapter does not change
 * its own list. Tapping anywhere else on the row opens the detail screen for that withdrawal id.
 * One model instance, created in the constructor, serves the cancel requests of every row.
 */
package module.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;
import foundation.helper.TimeUtil;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.brarilia.CustomMessageConstant;
import module.user.activity.WithdrawalRecordDetailActivity;

import brarilia.model.WithdrawCancelModel;
import brarilia.protocol.ENUM_WITHDRAW_STATUS;
import brarilia.protocol.EcWithdrawCancelApi;
import brarilia.protocol.WITHDRAW;

import uikit.component.MyDialog;
import uikit.component.MyProgressDialog;

public class WithdrawableRecordAdapter extends BaseAdapter implements HttpApiResponse{

	/**
	 * Public and held by reference; getCount, getItem and getView read it live.
	 */
	public ArrayList<WITHDRAW> list;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Shared by all rows; its responses come back to this adapter's OnHttpResponse.
	 */
	private final WithdrawCancelModel mWithdrawCancelModel;

	public WithdrawableRecordAdapter(Context context,
			ArrayList<WITHDRAW> withdraws) {
		this.list = withdraws;
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		mWithdrawCancelModel = new WithdrawCancelModel(mContext);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position serves as the id, so ids follow list order.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation, lookup and theme styling run only for fresh views; recycled rows get the
		// holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.withdrawable_record_item,null);
			holder.state = (TextView) convertView
					.findViewById(R.id.withdrawable_record_item_state);
			holder.businessNotes = (TextView) convertView
					.findViewById(R.id.withdrawable_record_business_notes);
			holder.price = (TextView) convertView
					.findViewById(R.id.withdrawable_record_item_price);
			holder.withdrawalAmount = (TextView) convertView
					.findViewById(R.id.withdrawable_record_item_withdrawal_amount);
			holder.applicationTime = (TextView) convertView
					.findViewById(R.id.withdrawable_record_item_application_time);
			holder.membersNotes = (TextView) convertView
					.findViewById(R.id.withdrawable_record_item_members_notes);
			holder.canelView = convertView
					.findViewById(R.id.withdrawable_record_item_cancel_withdrawal_view);
			holder.canelText = (TextView) convertView
					.findViewById(R.id.withdrawable_record_item_cancel_withdrawal_view_text);

			holder.state.setTextSize(ThemeCenter.getInstance().getH2Size());
			holder.businessNotes.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.businessNotes.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.price.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
			holder.withdrawalAmount.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			holder.withdrawalAmount.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.applicationTime.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			holder.applicationTime.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.membersNotes.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			holder.membersNotes.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.canelText.setTextSize(ThemeCenter.getInstance().getH4Size());
			
			holder.canelText.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
			
			// Each row gets its own drawable at inflation, filled with the theme's primary color
			// and given a corner radius of 4 pixels, and it serves as the cancel button's
			// background.
			GradientDrawable gd = new GradientDrawable();   //创建drawable    设置成矩形
			gd.setColor(ThemeCenter.getInstance().getPrimaryColor());			
			gd.setCornerRadius(4);
			holder.canelText.setBackgroundDrawable(gd);
			
			convertView.setTag(holder);

		} else
			holder = (ViewHolder) convertView.getTag();
		final WITHDRAW withdraw = list.get(position);
		// Only WAIT, CANCEL and FINISH set the state text; any other status leaves the label as it
		// is.
		if(withdraw.status == ENUM_WITHDRAW_STATUS.WAIT.value()){
			holder.state.setText(R.string.withdrawal_wait);
			holder.state.setTextColor(Color.parseColor("#5296DB"));
		}else if(withdraw.status == ENUM_WITHDRAW_STATUS.CANCEL.value()){
			holder.state.setText(R.string.cancel_withdrawal);
			holder.state.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		}else if(withdraw.status == ENUM_WITHDRAW_STATUS.FINISH.value()){
			holder.state.setText(R.string.withdrawal_sucess);
			holder.state.setTextColor(Color.parseColor("#42B62F"));
		}
		// Concatenation turns a null admin_memo into the text "null".
		holder.businessNotes.setText(mContext.getResources().getString(R.string.business_notes)+":" +withdraw.admin_memo);
		// null, "" and "null" all blank the amount; otherwise the currency label is prefixed to
		// the formatted cash.
		if(!TextUtils.isEmpty(withdraw.cash) && !withdraw.cash.equals("null")){
			holder.price.setText(mContext.getResources().getString(R.string.RMB_one)+Utils.formatBalance(withdraw.cash));
		}else{
			holder.price.setText("");
		}
		// A missing time still shows the label and colon, with nothing after them.
		if(!TextUtils.isEmpty(withdraw.create_at) && !withdraw.create_at.equals("null")){
			holder.applicationTime.setText(mContext.getResources().getString(R.string.application_time) +":"+TimeUtil.formatDateTime(withdraw.create_at));	
		}else{
			holder.applicationTime.setText(mContext.getResources().getString(R.string.application_time) +":");	
		}
		holder.membersNotes.setText(mContext.getResources().getString(R.string.members_notes)+":" +withdraw.member_memo);
		
		// only pending withdrawals can be cancelled
		if(withdraw.status == ENUM_WITHDRAW_STATUS.WAIT.value()){
			// Both branches are needed because a recycled row may come from a pending record and
			// would otherwise keep its button visible.
			holder.canelView.setVisibility(View.VISIBLE);
		}else{
			holder.canelView.setVisibility(View.GONE);
		}
		// Reassigned on every bind so the handler captures this row's withdraw rather than a
		// previous position's.
		holder.canelText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(mContext!=null){
					// Confirmation dialog with the question as its message, no second text, and
					// yes/no button labels.
					final MyDialog mDialog = new MyDialog(mContext, mContext.getResources().getString(R.string.is_cancel_withdrawal), null, mContext.getResources().getString(R.string.yes), mContext.getResources().getString(R.string.no));
					mDialog.positive.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The dialog is dismissed before the request starts, so only the
							// progress dialog is shown while the request runs.
							mDialog.dismiss();
							// Sends the cancel for this withdrawal's id; the outcome arrives
							// asynchronously in OnHttpResponse.
							mWithdrawCancelModel.withdrawCancel(WithdrawableRecordAdapter.this,withdraw.id,MyProgressDialog.getProgressDialog(mContext));
						}
					});
					mDialog.negative.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
					mDialog.show();
					}
				}
			});
		
		// The whole row opens the detail screen with the id. The context must be an Activity for
		// the transition cast.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext,WithdrawalRecordDetailActivity.class);
				// The detail screen receives only the id under its WITHDRAW_ID key.
				intent.putExtra(WithdrawalRecordDetailActivity.WITHDRAW_ID, withdraw.id);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		return convertView;
	}

	public static class ViewHolder {
		 TextView state,
						 businessNotes,
						 price,
						 withdrawalAmount,
						 applicationTime,
						 membersNotes,
						 canelText;
		 View	canelView;
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		// Compares exact classes, so only an EcWithdrawCancelApi instance triggers the refresh and
		// other API responses are ignored.
		if(api.getClass() == EcWithdrawCancelApi.class){
			// tell subscribers that a withdrawal was cancelled
			Message msg = new Message();
			// Subscribers match on what; no payload is attached, so they must reload the records
			// themselves.
			msg.what = CustomMessageConstant.REFRESH_WITHDRAWABLE_LIST;
			EventBus.getDefault().post(msg);
		}
	}

}
