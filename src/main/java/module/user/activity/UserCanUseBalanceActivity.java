/*
 * Shows the user's usable balance and links to withdrawal, the withdrawal record and the balance
 * detail. One BalanceGetModel holds the state: onResume asks it to load the balance with this
 * activity as callback, and OnHttpResponse copies its amount into the price label. The withdrawal
 * dialog reads the same amount field at click time. Styling comes from ThemeCenter and is applied
 * once in initView.
 */
package module.user.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.view.WithdrawalDialog;

import brarilia.model.BalanceGetModel;
import brarilia.protocol.EcBalanceGetApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;

public class UserCanUseBalanceActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    private ImageView mBack;
    private TextView mTitle;
    private TextView mCanUseBalance;
    private TextView mRMB;
    private TextView mPrice;
    private TextView mCashWithdrawals;
    private TextView mWithdrawalsRecord;
    private TextView mCheckDetail;
    private ImageView mRMBImage;

    /**
     * Shared by onResume (load), OnHttpResponse (display) and the withdrawal button (dialog
     * input); its amount is a String that can be empty or the text "null".
     */
    private BalanceGetModel mBalanceGetModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_use_balance);

        initView();
    }

    private void initView() {
        // Built before any click or resume can reach it; both onResume and onClick dereference it
        // without null checks.
        mBalanceGetModel = new BalanceGetModel(this);

        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mCanUseBalance = (TextView) findViewById(R.id.can_use_balance_title);
        mRMB = (TextView) findViewById(R.id.can_use_balance_price_rmb);
        mPrice = (TextView) findViewById(R.id.can_use_balance_price);
        mCashWithdrawals = (TextView) findViewById(R.id.can_use_cash_withdrawals);
        mWithdrawalsRecord = (TextView) findViewById(R.id.can_use_cash_withdrawals_record);
        mCheckDetail = (TextView) findViewById(R.id.can_use_balance_check_detail);
        mRMBImage = (ImageView) findViewById(R.id.can_use_balance_image);

        mTitle.setText(R.string.can_use_balance);
        mCanUseBalance.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mCanUseBalance.setTextSize(ThemeCenter.getInstance().getH2Size());
        mRMB.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mPrice.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        // Each button gets its own GradientDrawable, so tinting one does not change the other;
        // setCornerRadius takes pixels, so 8 is not scaled by density.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ThemeCenter.getInstance().getPrimaryColor());
        drawable.setCornerRadius(8);
        mCashWithdrawals.setBackground(drawable);
        mCashWithdrawals.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
        mCashWithdrawals.setTextSize(ThemeCenter.getInstance().getH2Size());
        GradientDrawable drawableBg = new GradientDrawable();
        drawableBg.setColor(ThemeCenter.getInstance().getWhiteColor());
        drawableBg.setCornerRadius(8);
        mWithdrawalsRecord.setBackground(drawableBg);
        mWithdrawalsRecord.setTextColor(ThemeCenter.getInstance().getPrimaryLightBtnTextColor());
        mWithdrawalsRecord.setTextSize(ThemeCenter.getInstance().getH2Size());
        mCheckDetail.setTextColor(ThemeCenter.getInstance().getTextColor());
        mCheckDetail.setTextSize(ThemeCenter.getInstance().getH4Size());
        mRMBImage.setImageBitmap(ThemeCenter.getInstance().getCurrencyIcon());

        mBack.setOnClickListener(this);
        mCashWithdrawals.setOnClickListener(this);
        mWithdrawalsRecord.setOnClickListener(this);
        mCheckDetail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                this.finish();
                break;
            case R.id.can_use_cash_withdrawals:
                // Passes whatever amount the model holds when the click happens, so it reflects
                // the most recent completed load.
                WithdrawalDialog mDialog = new WithdrawalDialog(UserCanUseBalanceActivity.this, mBalanceGetModel.amount);
                mDialog.show();
                break;
            case R.id.can_use_cash_withdrawals_record:
                Intent intent = new Intent(UserCanUseBalanceActivity.this, WithdrawalRecordActivity.class);
                startActivity(intent);
                // Slide-in transition from the right, also used for the detail screen below.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.can_use_balance_check_detail:
                Intent intentDetail = new Intent(UserCanUseBalanceActivity.this, BalanceDetailActivity.class);
                startActivity(intentDetail);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Compares exact classes, so a subclass of EcBalanceGetApi would not update the label.
        if (api.getClass() == EcBalanceGetApi.class) {
            // Empty and literal "null" amounts are skipped and the label keeps its previous text;
            // for example "12.5" is formatted and shown, "null" leaves it as it was.
            if(!TextUtils.isEmpty(mBalanceGetModel.amount) && !mBalanceGetModel.amount.equals("null")) {
                mPrice.setText(Utils.formatBalance(mBalanceGetModel.amount));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from the record or detail screen reloads the
        // balance, each time with a progress dialog.
        mBalanceGetModel.getBalance(this, MyProgressDialog.getProgressDialog(this));
    }
}
