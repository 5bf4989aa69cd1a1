/*
 * Shows that an order has finished and offers three exits: the order detail, the evaluation
 * screen, or back. Back posts a list refresh for the evaluate tab. The order arrives as a
 * serializable intent extra. Both forward buttons read its id and close this screen before
 * starting the next one.
 */
package module.tradecore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;

import brarilia.protocol.ORDER;
import module.brarilia.CustomMessageConstant;
import module.brarilia.activity.EvaluateOrderActivity;

import uikit.component.BaseActivity;

/**
 * Shown after an order completes. It offers order detail, evaluation, or a return that posts
 * REFRESH_ORDER_ACTIVITY with ORDER_TYPE_EVALUATE.
 */
public class OrderTradeSuccessActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBack;
    private TextView mTitle;
    private TextView mOrderEvaluate;
    private TextView mOrderDetail;
    private TextView mEmptyTips;
    private ImageView mEmptyImg;
    private ORDER mOrder;
    public static String ORDER = "order";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_trade_success);
        // The detail and evaluate buttons read mOrder.id without a check, so callers must supply
        // this extra.
        mOrder = (ORDER) getIntent().getSerializableExtra(ORDER);
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mOrderEvaluate = (TextView) findViewById(R.id.go_evaluate);
        mOrderDetail = (TextView) findViewById(R.id.go_order_detail);
        mEmptyTips = (TextView) findViewById(R.id.order_trade_success_tips);
        mEmptyImg = (ImageView) findViewById(R.id.order_trade_success_img);
        mBack.setOnClickListener(this);
        mOrderDetail.setOnClickListener(this);
        mOrderEvaluate.setOnClickListener(this);
        mTitle.setText(R.string.the_deal);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                Message msg = new Message();
                msg.what = CustomMessageConstant.REFRESH_ORDER_ACTIVITY;
                msg.arg1 = OrdersActivity.ORDER_TYPE_EVALUATE;
                EventBus.getDefault().post(msg);
                finish();
                break;
            case R.id.go_order_detail:
                // Finishing first removes this screen from the back stack before the detail opens.
                finish();
                Intent intent = new Intent(this, OrderDetailActivity.class);
                intent.putExtra(OrderDetailActivity.ORDER_ID,mOrder.id);
                intent.putExtra(OrderDetailActivity.PAY_EVALU,true);
                startActivity(intent);
                break;
            case R.id.go_evaluate:
                finish();
                Intent intent_evaluate = new Intent(this, EvaluateOrderActivity.class);
                // The evaluation screen takes the id under the literal key "orderID", not a shared
                // constant.
                intent_evaluate.putExtra("orderID",mOrder.id);
                startActivity(intent_evaluate);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same as the top-bar back branch in onClick.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Message msg = new Message();
            msg.what = CustomMessageConstant.REFRESH_ORDER_ACTIVITY;
            msg.arg1 = OrdersActivity.ORDER_TYPE_EVALUATE;
            EventBus.getDefault().post(msg);
            finish();
        }
        // Back is consumed here; other keys get their default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
