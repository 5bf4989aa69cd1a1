/*
 * Confirms a payment and shows the order total and payment type. Its back paths depend on where it
 * was opened from. onCreate reads the order, payment type and source type from the intent. From
 * order confirmation it opens the order list on the ORDER_TYPE_SEND tab. Otherwise it posts a
 * refresh event for that tab. The top-bar back and the hardware back run the same code, so a
 * change to one must be copied to the other.
 */
package module.tradecore.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;

import java.util.Locale;

import brarilia.protocol.ORDER;

import module.brarilia.CustomMessageConstant;
import uikit.component.BaseActivity;

public class OrderPaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBack;
    private TextView mTitle;
    private TextView mOrderDetail;
    private TextView mEmptyTips;
    private ImageView mEmptyImg;
    private ORDER mOrder;
    /**
     * Static, so each new instance overwrites it in onCreate. A missing extra gives 0, which
     * matches none of the source constants and so takes the posting branch.
     */
    public static int sourceType;
    public static final String SOURCE_TYPE = "source_type";

    /**
     * Possible source values; only ORDER_CONFIRM changes behavior here.
     */
    public static int ORDER_LIST = 1;
    public static int ORDER_DETAIL = 2;
    public static int ORDER_CONFIRM = 3;

    private TextView mPayType;
    private TextView mTotal;
    public static String PAY_TYPE = "pay_type";
    public static String ORDER = "order";
    private String pay_type;
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay_success);
        // Null when the extra is missing; the total and the detail button both check for this.
        mOrder = (ORDER) getIntent().getSerializableExtra(ORDER);
        sourceType = getIntent().getIntExtra(SOURCE_TYPE, 0);
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mOrderDetail = (TextView) findViewById(R.id.go_order_detail);
        mEmptyTips = (TextView) findViewById(R.id.order_pay_success_tips);
        mEmptyImg = (ImageView) findViewById(R.id.order_pay_success_img);
        mPayType = (TextView) findViewById(R.id.type);
        mTotal = (TextView) findViewById(R.id.total);
        // Read as a serializable extra and cast, so the caller must put a String under PAY_TYPE.
        pay_type = (String) getIntent().getSerializableExtra(PAY_TYPE);
        mBack.setOnClickListener(this);
        mOrderDetail.setOnClickListener(this);
        mTitle.setText(getResources().getString(R.string.paid_success));
        // When the payment type equals the cod_tips text, the title shows that text instead of
        // paid_success. With no payment type, the tips view shows paid_success and the type view
        // keeps its layout text.
        if(!TextUtils.isEmpty(pay_type)) {
            if(pay_type.equals(getString(R.string.cod_tips))) {
                mTitle.setText(R.string.cod_tips);
            }
            mPayType.setText(pay_type);
        } else {
            mEmptyTips.setText(getResources().getString(R.string.paid_success));
        }

        if (mOrder != null) {
            // Locale.CHINA and a yuan sign; a total of "99.00" shows as "¥99.00".
            mTotal.setText(String.format(Locale.CHINA, "¥%s", mOrder.total));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                // From order confirmation, this opens OrdersActivity on the ORDER_TYPE_SEND tab.
                // Otherwise it posts REFRESH_ORDER_ACTIVITY with ORDER_TYPE_SEND instead of starting a new screen.
                if (sourceType == ORDER_CONFIRM) {
                    Intent intent = new Intent(this, OrdersActivity.class);
                    intent.putExtra(OrdersActivity.ORDER_TYPE, OrdersActivity.ORDER_TYPE_SEND);
                    intent.putExtra(SOURCE_TYPE, sourceType);
                    startActivity(intent);
                } else {
                    Message msg = new Message();
                    msg.what = CustomMessageConstant.REFRESH_ORDER_ACTIVITY;
                    msg.arg1 = OrdersActivity.ORDER_TYPE_SEND;
                    EventBus.getDefault().post(msg);
                }
                finish();
                break;
            case R.id.go_order_detail:
                // Without an order there is no detail to open.
                if (mOrder == null) break;
                // This screen closes before the detail opens, so back from the detail does not
                // return here.
                finish();
                Intent intent = new Intent(this, OrderDetailActivity.class);
                intent.putExtra(OrderDetailActivity.ORDER_ID,mOrder.id);
                intent.putExtra(OrderDetailActivity.PAY_EVALU,true);
                startActivity(intent);
                break;
        }
    }

    /**
     * Back repeats the top-bar back logic. Returning true consumes it, so the default back
     * handling does not run as well; other keys get their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same as the top-bar back branch in onClick.
            if (sourceType == ORDER_CONFIRM) {
                Intent intent = new Intent(this, OrdersActivity.class);
                intent.putExtra(OrdersActivity.ORDER_TYPE, OrdersActivity.ORDER_TYPE_SEND);
                intent.putExtra(SOURCE_TYPE, sourceType);
                startActivity(intent);
            } else {
                Message msg = new Message();
                msg.what = CustomMessageConstant.REFRESH_ORDER_ACTIVITY;
                msg.arg1 = OrdersActivity.ORDER_TYPE_SEND;
                EventBus.getDefault().post(msg);
            }
            finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
