/*
 * Shows one withdrawal record, fetched by the id passed in the WITHDRAW_ID extra, and lets a
 * pending one be cancelled. init finds and themes the views, then asks WithdrawInfoModel for the
 * record; OnHttpResponse keeps the returned WITHDRAW in mWithdraw and fills in status, notes and
 * times. The cancel button opens a confirmation dialog whose yes button sends a cancel request for
 * mWithdraw.id through WithdrawCancelModel. Both models report back to this activity, and the
 * handler tells their responses apart by request class; the cancel response closes the screen.
 */
package module.user.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.helper.TimeUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.model.WithdrawCancelModel;
import brarilia.model.WithdrawInfoModel;
import brarilia.protocol.ENUM_WITHDRAW_STATUS;
import brarilia.protocol.EcWithdrawCancelApi;
import brarilia.protocol.EcWithdrawInfoApi;
import brarilia.protocol.WITHDRAW;

import uikit.component.BaseActivity;
import uikit.component.MyDialog;
import uikit.component.MyProgressDialog;

/**
 * 可提现详情
 */
public class WithdrawalRecordDetailActivity extends BaseActivity implements View.OnClickListener,HttpApiResponse{
    /**
     * Intent extra key; callers put the record id as an int.
     */
    public static final String WITHDRAW_ID = "withdraw_id";
	
	private int mWithdrawId;
	private WithdrawInfoModel mWithdrawInfoModel;
	/**
	 * Null until the info response arrives; the cancel request reads its id.
	 */
	private WITHDRAW mWithdraw;
	private WithdrawCancelModel mWithdrawCancelModel;
	
	private ImageView mBack;
	private TextView mTitle;
	
	private TextView mState;
	private TextView mBusinessNots;
	
	private LinearLayout mApplicationTimeView;
	private TextView mApplicationTimeTitle;
	private TextView mApplicationTimeText;

	private LinearLayout mProessTiemView;
	private TextView mProessTiemTitle;
	private TextView mProessTiemText;
	
	private LinearLayout mMembersNotesView;
	private TextView mMembersNotesTitle;
	private TextView mMembersNotesText;
	
	private TextView mCancel; //取消提现
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawable_record_detail);
		
		init();
	}

	private void init(){
		mWithdrawInfoModel = new WithdrawInfoModel(this);
		mWithdrawCancelModel = new WithdrawCancelModel(this);
		// Falls back to 0 when the extra is missing, and the info request is still sent with that
		// id.
		mWithdrawId = getIntent().getIntExtra(WITHDRAW_ID,0);
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mState = (TextView) findViewById(R.id.withdrawable_record_detail_state);
		mBusinessNots = (TextView) findViewById(R.id.withdrawable_record_detail_business_notes);
		mApplicationTimeView = (LinearLayout) findViewById(R.id.withdrawable_record_detail_application_time_view);
		mApplicationTimeTitle = (TextView) findViewById(R.id.withdrawable_record_detail_application_time_title);
		mApplicationTimeText = (TextView) findViewById(R.id.withdrawable_record_detail_application_time_text);
		mProessTiemView = (LinearLayout) findViewById(R.id.withdrawable_record_detail_proess_time_view);
		mProessTiemTitle = (TextView) findViewById(R.id.withdrawable_record_detail_proess_time_title);
		mProessTiemText = (TextView) findViewById(R.id.withdrawable_record_detail_proess_time_text);
		mMembersNotesView = (LinearLayout) findViewById(R.id.withdrawable_record_detail_members_notes_view);
		mMembersNotesTitle = (TextView) findViewById(R.id.withdrawable_record_detail_members_notes_title);
		mMembersNotesText = (TextView) findViewById(R.id.withdrawable_record_detail_members_notes_text);
		mCancel = (TextView) findViewById(R.id.withdrawable_record_detail_cancel_withdrawal);
		
		mBusinessNots.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mBusinessNots.setTextSize(ThemeCenter.getInstance().getH2Size());
		
		mApplicationTimeTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mApplicationTimeTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
		mApplicationTimeText.setTextSize(ThemeCenter.getInstance().getH4Size());
		mApplicationTimeText.setTextColor(ThemeCenter.getInstance().getTextColor());

		mProessTiemTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mProessTiemTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
		mProessTiemText.setTextSize(ThemeCenter.getInstance().getH4Size());
		mProessTiemText.setTextColor(ThemeCenter.getInstance().getTextColor());

		mMembersNotesTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mMembersNotesTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
		mMembersNotesText.setTextSize(ThemeCenter.getInstance().getH4Size());
		mMembersNotesText.setTextColor(ThemeCenter.getInstance().getTextColor());
		
		// Rounded background in the theme's primary colour; setCornerRadius takes pixels, so 8 is
		// 8 px.
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(ThemeCenter.getInstance().getPrimaryColor());
		gd.setCornerRadius(8);
		mCancel.setBackgroundDrawable(gd);
		
		mTitle.setText(R.string.withdrawal_record);
		// The colon is appended in code, so the string resources hold only the label words.
		mApplicationTimeTitle.setText(getResources().getString(R.string.application_time)+":");
		mProessTiemTitle.setText(getResources().getString(R.string.proess_time)+":");
		mMembersNotesTitle.setText(getResources().getString(R.string.members_notes)+":");

		mBack.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		// Sent last, after every view is found and styled, so the response handler can fill them.
		mWithdrawInfoModel.getWithdrawInfo(this, mWithdrawId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_top_view_back://返回
			finish();
			break;
		case R.id.withdrawable_record_detail_cancel_withdrawal://取消提现
			// Declared final because the anonymous button listeners below capture it.
			final MyDialog mDialog = new MyDialog(this,getResources().getString(R.string.is_cancel_withdrawal),null, getResources().getString(R.string.yes), getResources().getString(R.string.no));
			// Yes dismisses the dialog first, then sends the cancel with a progress dialog shown
			// during the request.
			mDialog.positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					// Uses the id from the fetched record, not mWithdrawId from the intent.
					mWithdrawCancelModel.withdrawCancel(WithdrawalRecordDetailActivity.this, mWithdraw.id, MyProgressDialog.getProgressDialog(WithdrawalRecordDetailActivity.this));
				}
			});
			mDialog.negative.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			mDialog.show();
			break;

		default:
			break;
		}

	}

	@Override
	public void OnHttpResponse(HttpApi request) {
		// Exact class comparison separates the info response from the cancel response handled
		// below.
		if (request.getClass() == EcWithdrawInfoApi.class){
			mWithdraw = mWithdrawInfoModel.withdraw;
			//设置状态
			if (mWithdraw.status == ENUM_WITHDRAW_STATUS.WAIT.value()){
				mState.setText(R.string.withdrawal_wait);
				mState.setTextColor(Color.parseColor("#5296DB"));
				// WAIT is the only status that shows the cancel button.
				mCancel.setVisibility(View.VISIBLE);
			}else if (mWithdraw.status == ENUM_WITHDRAW_STATUS.CANCEL.value()){
				mState.setText(R.string.cancel_withdrawal);
				mState.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
				mCancel.setVisibility(View.GONE);
			}else if (mWithdraw.status == ENUM_WITHDRAW_STATUS.FINISH.value()){
				mState.setText(R.string.withdrawal_sucess);
				mState.setTextColor(Color.parseColor("#42B62F"));
				mCancel.setVisibility(View.GONE);
			}
			
			// A literal "null" string is treated the same as an empty memo, and the notes line is
			// hidden.
			if (TextUtils.isEmpty(mWithdraw.admin_memo)||mWithdraw.admin_memo.equals("null")){
				mBusinessNots.setVisibility(View.GONE);
			}else{
				mBusinessNots.setText(getResources().getString(R.string.business_notes)+":"+mWithdraw.admin_memo);
			}
			
			// Without a creation time the text keeps its layout value and its row stays visible.
			if (!TextUtils.isEmpty(mWithdraw.create_at)&&!mWithdraw.create_at.equals("null")){
				mApplicationTimeText.setText(TimeUtil.formatDateTime(mWithdraw.create_at));
			}
			
			// Unlike the creation time, a missing update time hides the whole processing-time row.
			if (TextUtils.isEmpty(mWithdraw.update_at)||mWithdraw.update_at.equals("null")){
				mProessTiemView.setVisibility(View.GONE);
			}else{
				mProessTiemText.setText(TimeUtil.formatDateTime(mWithdraw.update_at));
			}
			
			// Set as received, with no empty or "null" check.
			mMembersNotesText.setText(mWithdraw.member_memo);		
		}else if (request.getClass() == EcWithdrawCancelApi.class){
			// Any cancel response closes the screen without reading its content.
			finish();
		}
	}
	
}
