/*
 * Confirmation screen shown after a review is submitted. The screen has two exits. The home button
 * returns to MainActivity and posts MAIN_TAB_TO_CATEGORY over EventBus. Back posts
 * REFRESH_ORDER_ACTIVITY with an order-status value and closes the screen. Nothing is read from
 * the launching intent.
 */
package module.brarilia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;

import module.brarilia.CustomMessageConstant;
import module.home.activity.MainActivity;

import brarilia.protocol.ENUM_ORDER_STATUS;

import uikit.component.BaseActivity;

public class EvaluateOrderSuccessActivity extends BaseActivity implements View.OnClickListener{
    private ImageView mBack;
    private TextView mTitle;
    private Button mGotoHomePage;
    private TextView mSure;
    private TextView mEmptyTips;
    private ImageView mEmptyImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_success);
        mBack  = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mSure = (TextView) findViewById(R.id.user_top_view_right);
        mGotoHomePage = (Button) findViewById(R.id.goto_page_rate);
        mEmptyTips = (TextView) findViewById(R.id.evaluate_success_tips);
        mEmptyImg = (ImageView) findViewById(R.id.evaluate_success_img);

        mGotoHomePage.setOnClickListener(this);
        mBack.setOnClickListener(this);
        // Only back and goto_page_rate get click listeners, so the unused right title button is
        // hidden.
        mSure.setVisibility(View.GONE);
        mTitle.setText(R.string.evaluate_success);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.goto_page_rate:
                Intent intent = new Intent(this,MainActivity.class);
                // CLEAR_TOP brings an existing MainActivity forward and finishes everything above
                // it. That removes this screen without an explicit finish; MAIN_TAB_TO_CATEGORY is posted
                // afterwards.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Posted right after startActivity. Any subscriber receives it while MainActivity
                // is being brought forward.
                Message msg = new Message();
                msg.what = CustomMessageConstant.MAIN_TAB_TO_CATEGORY;
                EventBus.getDefault().post(msg);
                break;
            case R.id.user_top_view_back:
                // Back posts the same REFRESH_ORDER_ACTIVITY as the review form, but with arg1 set to
                // DELIVERIED.value().
                Message backMsg = new Message();
                backMsg.what = CustomMessageConstant.REFRESH_ORDER_ACTIVITY;
                backMsg.arg1 = ENUM_ORDER_STATUS.DELIVERIED.value();
                EventBus.getDefault().post(backMsg);
                finish();
                break;
        }
    }
}
