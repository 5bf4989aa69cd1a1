/*
 * Confirmation screen shown after a withdrawal is submitted. It reads a WITHDRAW object from the
 * WITHDRAW_INFO serializable extra and shows its cash amount and member memo. All setup happens in
 * onCreate: views are found, styled from ThemeCenter, and filled. The top back arrow is hidden, so
 * the Complete button is the screen's own way out, and it simply finishes the activity.
 */
package module.user.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.helper.Utils;

import brarilia.protocol.WITHDRAW;

import uikit.component.BaseActivity;

/**
 * 提现成功
 */
public class WithdrawalSuccessActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Intent extra key; the caller must put a Serializable WITHDRAW under it.
     */
    public static final String WITHDRAW_INFO = "withdraw_info";
	
	private WITHDRAW mWithdraw;
	
	private TextView mTitle;
	
	private TextView mSubmittend;
	private TextView mWaitReview;
	
	private TextView mAmountTitle;
	private TextView mAmount;
	
	private TextView mNotesTitle;
	private TextView mNotes;
	
	private TextView mComplete;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawal_success);
		
		// The extra must be present, because cash and member_memo are read from this object below
		// without a null check.
		mWithdraw = (WITHDRAW) getIntent().getSerializableExtra(WITHDRAW_INFO);
		
		ImageView back = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		
		mSubmittend = (TextView) findViewById(R.id.withdrawable_success_submittend);
		mWaitReview = (TextView) findViewById(R.id.withdrawable_success_wait_review);
		
		mAmountTitle = (TextView) findViewById(R.id.withdrawable_success_amount_title);
		mAmount = (TextView) findViewById(R.id.withdrawable_success_amount);
		
		mNotesTitle = (TextView) findViewById(R.id.withdrawable_success_notes_title);
		mNotes = (TextView) findViewById(R.id.withdrawable_success_notes);
		
	    mComplete = (TextView) findViewById(R.id.withdrawable_success_complete);
	    
	    mSubmittend.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
	    mSubmittend.setTextSize(ThemeCenter.getInstance().getH1Size());
	   
	    mWaitReview.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
	    mWaitReview.setTextSize(ThemeCenter.getInstance().getH4Size());
	    mAmountTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
	    mAmountTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
	    
	    mAmount.setTextColor(ThemeCenter.getInstance().getTextColor());
	    mAmount.setTextSize(ThemeCenter.getInstance().getH4Size());
	   
	    mNotesTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
	    mNotesTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
	    mNotes.setTextColor(ThemeCenter.getInstance().getTextColor());
	    mNotes.setTextSize(ThemeCenter.getInstance().getH4Size());
	   
	    // Same rounded primary-colour style as other buttons: an 8 px corner radius with white
	    // text on top.
	    GradientDrawable gd = new GradientDrawable();
	    gd.setColor(ThemeCenter.getInstance().getPrimaryColor());
	    gd.setCornerRadius(8);
	    mComplete.setBackgroundDrawable(gd);
	    mComplete.setTextColor(ThemeCenter.getInstance().getWhiteColor());
	    mComplete.setTextSize(ThemeCenter.getInstance().getH2Size());
	   
	    // Hiding the arrow leaves the Complete button and the system back key as the ways to
	    // leave.
	    back.setVisibility(View.GONE);
	    mTitle.setText(R.string.cash_withdrawals);
	  
	    mComplete.setOnClickListener(this);
	    
	    // Amount is shown as the RMB_one string followed by cash formatted by Utils.formatBalance.
	    mAmount.setText(getResources().getString(R.string.RMB_one)+Utils.formatBalance(mWithdraw.cash));
	    // Memo is shown exactly as submitted.
	    mNotes.setText(mWithdraw.member_memo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishing only closes this screen; nothing is sent or saved here.
		case R.id.withdrawable_success_complete:
			finish();
			break;
			
		default:
			break;
		}
	}

	
}
