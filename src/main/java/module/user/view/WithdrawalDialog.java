/*
 * Wraps a withdrawal form in a themed Dialog. The constructor inflates the layout, styles the
 * views from ThemeCenter and raises the keyboard. It also installs a watcher that keeps the amount
 * to two decimals and disables submit while the amount exceeds the balance. onClick either fills
 * in the full balance or validates the amount and memo, then dismisses the dialog and passes both
 * to WithdrawSubmitModel with this object as the response callback. OnHttpResponse then opens
 * WithdrawalSuccessActivity, so the context given to the constructor must be an Activity for its
 * cast to succeed.
 */
package module.user.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.Timer;
import java.util.TimerTask;

import module.user.activity.WithdrawalSuccessActivity;

import brarilia.model.WithdrawSubmitModel;
import brarilia.protocol.EcWithdrawSubmitApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

public class WithdrawalDialog extends BaseActivity implements HttpApiResponse, View.OnClickListener{

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Class equality rather than instanceof, so only EcWithdrawSubmitApi itself (not a
        // subclass) triggers navigation; any other API reporting here is ignored.
        if(api.getClass()==EcWithdrawSubmitApi.class){
            Intent intent = new Intent(context, WithdrawalSuccessActivity.class);
            intent.putExtra(WithdrawalSuccessActivity.WITHDRAW_INFO, mWithdrawSubmitModel.withdraw);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    private final Context context;
    private TextView mTitle;//提现
    private TextView mExcessRange;//超出超出当前范围
    public TextView mSubmit;//立即提现
    private EditText mAmountEditText;//提现金额
    private TextView mAmoutText;//¥
    private TextView mCanWithdrawal;//可提现余额
    private TextView mAllWithdrawal;//全部体现
    private EditText mMemoEditText;//请输入用途备注
    private final TextView mRMB;  //¥
    private final Dialog mDialog;
    private final View mParent;
    /**
     * Available balance as a string; it is compared with the entered amount as a Double and copied
     * into the field by the all-withdrawal action.
     */
    private final String amount;//可提现余额
    private final WithdrawSubmitModel mWithdrawSubmitModel;

    public WithdrawalDialog(Context context,String amount){
        View layout_withdraw = LayoutInflater.from(context).inflate(
                R.layout.withdrawal_dialog, null);
        this.amount=amount;

        this.context=context;
        mDialog = new Dialog(context,R.style.dialog);
        mDialog.setContentView(layout_withdraw);
        mDialog.setCanceledOnTouchOutside(true);
        mParent = layout_withdraw.findViewById(R.id.withdrawal_dialog_parent);
        mTitle=(TextView)layout_withdraw.findViewById(R.id.withdrawable_dialog_title);
        mExcessRange=(TextView)layout_withdraw.findViewById(R.id.withdrawable_dialog_excess_range);
        mRMB=(TextView)layout_withdraw.findViewById(R.id.withdrawable_dialog_amount_rmb);
        mAmountEditText=(EditText)layout_withdraw.findViewById(R.id.withdrawable_dialog_amount);
        mAmoutText=(TextView)layout_withdraw.findViewById(R.id.withdrawable_dialog_amount_text);
        mCanWithdrawal=(TextView)layout_withdraw.findViewById(R.id.withdrawable_dialog_can_withdrawal);
        mAllWithdrawal=(TextView)layout_withdraw.findViewById(R.id.withdrawable_dialog_all_withdrawal);
        mMemoEditText=(EditText)layout_withdraw.findViewById(R.id.withdrawable_dialog_edittext);
        mSubmit=(TextView)layout_withdraw.findViewById(R.id.withdrawable_dialog_submit);
        mWithdrawSubmitModel= new WithdrawSubmitModel(context);
        //初始化UI颜色值
        mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
        mTitle.setTextSize(ThemeCenter.getInstance().getH1Size());
        mExcessRange.setTextSize(ThemeCenter.getInstance().getH5Size());
        mAmountEditText.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mAmoutText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mAmoutText.setTextSize(ThemeCenter.getInstance().getH4Size());
        mCanWithdrawal.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mCanWithdrawal.setTextSize(ThemeCenter.getInstance().getH5Size());
        mAllWithdrawal.setTextSize(ThemeCenter.getInstance().getH5Size());
        mMemoEditText.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mMemoEditText.setTextSize(ThemeCenter.getInstance().getH4Size());
        mRMB.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        // The eight radii are four x/y pairs in top-left, top-right, bottom-right, bottom-left
        // order, so the top corners stay square and only the bottom ones round by 6dp.
        float[] radii={0,0,0,0,Utils.dip2px(context,6),Utils.dip2px(context,6),Utils.dip2px(context,6),Utils.dip2px(context,6)};
        canClick = new GradientDrawable();
        canClick.setColor(ThemeCenter.getInstance().getPrimaryColor());
        canClick.setCornerRadii(radii);
        unClick = new GradientDrawable();
        unClick.setColor(ThemeCenter.getInstance().getDisabledColor());
        unClick.setCornerRadii(radii);
        // Submit starts with the enabled background; the watcher switches it to unClick once the
        // amount exceeds the balance.
        mSubmit.setBackgroundDrawable(canClick);
        mSubmit.setTextColor(ThemeCenter.getInstance().getWhiteColor());
        mSubmit.setTextSize(ThemeCenter.getInstance().getH2Size());

        mCanWithdrawal.setText(context.getResources().getString(R.string.can_withdrawal_balance)+context.getResources().getString(R.string.RMB_one)+ Utils.formatBalance(amount));
        mAmountEditText.setFocusable(true);
        mAmountEditText.setFocusableInTouchMode(true);
        mAmountEditText.requestFocus();
        // Delayed 300 ms so the keyboard request comes after the dialog window is up and focused
        // on the amount field. The timer is cancelled once it has run, ending its thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) mAmountEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mAmountEditText, 0);
            }
        }, 300);
        // Calling setText inside onTextChanged re-enters this watcher with the corrected text,
        // which then passes these checks unchanged.
        mAmountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Truncates anything beyond two decimals: for "12.345" the dot is at index 2
                    // and 6-1-2 = 3 > 2, so the text becomes subSequence(0, 5) = "12.34" with the
                    // cursor at the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        mAmountEditText.setText(s);
                        mAmountEditText.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mAmountEditText.setText(s);
                    mAmountEditText.setSelection(2);
                }

                // A leading zero may only be followed by a dot: "05" is cut back to "0", while
                // "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mAmountEditText.setText(s.subSequence(0, 1));
                        mAmountEditText.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text and a bare dot cannot be parsed, so the button state is left as it
                // was.
                if(s.toString().length()==0 || s.toString().equals(".")){
                  return;
                }
                // Over the balance, the warning shows and the click listener is removed, so submit
                // does nothing until the amount drops back to or below the balance and this branch
                // reattaches it.
                if(Double.valueOf(s.toString())>Double.valueOf(amount)){
                    mExcessRange.setVisibility(View.VISIBLE);
                    mSubmit.setBackgroundDrawable(unClick);
                    mSubmit.setOnClickListener(null);
                }else {
                    mExcessRange.setVisibility(View.GONE);
                    mSubmit.setBackgroundDrawable(canClick);
                    mSubmit.setOnClickListener(WithdrawalDialog.this);
                }
            }
        });

        // The parent's id matches no case in onClick, so its clicks reach the listener but take no
        // action.
        mParent.setOnClickListener(this);
        mAllWithdrawal.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    public void show(){
        mDialog.show();
    }

    public void dismiss(){
        mDialog.dismiss();
    }

    /**
     * Drops focus from the amount field, then hides the soft keyboard through that field's window
     * token.
     */
    public void closeKeyBoard(){
        mAmountEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mAmountEditText.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.withdrawable_dialog_all_withdrawal://全部提现
                // Putting the full balance into the field runs the watcher, so extra decimals are
                // trimmed and the submit state is recomputed.
                mAmountEditText.setText(amount);
                break;

            case R.id.withdrawable_dialog_submit://立即提现
                String amounttext=mAmountEditText.getText().toString().trim();
                String memotext=mMemoEditText.getText().toString().trim();
                // Checks run in order: an empty amount, or one that formats to "0.00", is rejected
                // first and refocuses the field; an empty memo is rejected next. The dialog is
                // dismissed and the request sent only when both pass.
                if (amounttext == null || amounttext.length() == 0 ||Utils.formatBalance(amounttext).equals("0.00")) {
                    ToastUtil.toastShow(context, context.getResources().getString(R.string.pleasn_input_withdrawal_blance));
                    mAmountEditText.requestFocus();
                }else if(memotext==null||memotext.length()==0){
                    ToastUtil.toastShow(context,context.getResources().getString(R.string.please_input_bankname_and_cardnum));
                }else {
                    mDialog.dismiss();
                    // The untrimmed field text is submitted, while the checks above used trimmed
                    // copies; the response comes back through OnHttpResponse.
                    mWithdrawSubmitModel.withdrawSubmit(this, mAmountEditText.getText().toString(), mMemoEditText.getText().toString(),MyProgressDialog.getProgressDialog(context));
                }
                break;
        }
    }
    /**
     * Both backgrounds share the same corner radii and differ only in colour; the watcher swaps
     * between them as the amount crosses the balance.
     */
    private final GradientDrawable canClick;
    private final GradientDrawable unClick;

}
