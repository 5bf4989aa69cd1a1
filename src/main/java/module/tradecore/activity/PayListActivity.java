/*
 * Takes payment for one order by the pay way the user taps. pay stores the chosen code in mCode
 * and asks PaymentPayModel for the server's pay data. OnHttpResponse reads mCode to decide what to
 * do with the reply. For Alipay it runs PayTask on a worker thread and gets the result back
 * through mAlipayHandler. For WeChat it sends a PayReq through IWXAPI and waits for onEvent. Cash
 * on delivery counts as done at once. Each success path ends in paid. The EventBus registration
 * from onCreate is dropped in onDestroy.
 */
package module.tradecore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.alipay.sdk.app.PayTask;
import com.sysadex.aiyinsimeng.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.tradecore.alixpay.PayResult;

import brarilia.model.PaymentPayModel;
import brarilia.protocol.EcPaymentPayApi;
import brarilia.protocol.ORDER;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * Pays an order ("order") that is waiting for payment: Alipay, WeChat Pay or cash on delivery.
 * PaymentPayModel asks the server for what the pay way needs, then Alipay's PayTask or WeChat's
 * IWXAPI takes the money. A payment that went through (Alipay "9000", WeChat's answer as event
 * 10017, or cash on delivery) opens OrderPaySuccessActivity and closes this screen; otherwise the
 * user is told and the order stays waiting for payment. "source_type" says where the user came
 * from: back from the order confirmation goes to the orders to pay.
 */
public class PayListActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {

    /**
     * Extra keys: ORDER holds the order to pay, and SOURCE_TYPE holds one of ORDER_LIST,
     * ORDER_DETAIL or ORDER_CONFIRM.
     */
    public static final String ORDER = "order";
    public static final String SOURCE_TYPE = "source_type";
    /**
     * Values for SOURCE_TYPE, the same as in OrdersActivity and OrderPaySuccessActivity.
     */
    public static int ORDER_LIST = 1;
    public static int ORDER_DETAIL = 2;
    public static int ORDER_CONFIRM = 3;

    /** The pay ways' codes at the server; "order" is the business of shop orders. */
    public static final String CODE_ALIPAY = "alipay.app";
    public static final String CODE_WXPAY = "wxpay.app";
    public static final String CODE_COD = "cod.app";
    public static final String CHANNEL_ORDER = "order";

    /**
     * This Message.what value marks the Alipay result in mAlipayHandler.
     */
    private static final int ALIPAY_RESULT = 1;

    private ORDER mOrder;
    private int mSourceType;
    /**
     * Holds the code of the pay way tapped last. It is set before each request and read when the
     * reply or WeChat's event arrives, so a later tap replaces it.
     */
    private String mCode;
    private PaymentPayModel mPaymentPayModel;
    private MyProgressDialog mProDialog;

    /**
     * The handler is bound to the main looper, so the result sent from the PayTask thread is
     * handled on the main thread, where the toast and the new screen are shown.
     */
    private Handler mAlipayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ALIPAY_RESULT) {
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // TextUtils.equals also accepts a null status, which then falls to the last
                // branch.
                if (TextUtils.equals(resultStatus, "9000")) {
                    paid(getString(R.string.pay_alipay));
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtil.toastShow(PayListActivity.this, R.string.pay_confirming);
                } else {
                    ToastUtil.toastShow(PayListActivity.this, R.string.pay_not_done);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_list);
        // Checking first means the activity is registered once, and onDestroy undoes this with the
        // same check.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }

        mOrder = (ORDER) getIntent().getSerializableExtra(ORDER);
        // A missing extra gives 0, which matches none of the three source values, so goBack just
        // finishes.
        mSourceType = getIntent().getIntExtra(SOURCE_TYPE, 0);

        ImageView back = (ImageView) findViewById(R.id.user_top_view_back);
        TextView title = (TextView) findViewById(R.id.user_top_view_title);
        TextView sn = (TextView) findViewById(R.id.pay_list_order_sn);
        TextView total = (TextView) findViewById(R.id.pay_list_order_total);

        back.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        title.setText(R.string.choose_pay_way);
        title.setTextColor(ThemeCenter.getInstance().getTextColor());
        title.setTextSize(ThemeCenter.getInstance().getH2Size());
        total.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        if (mOrder != null) {
            // The order's id is shown when it has no sn; e.g. sn null and id 812 shows the
            // order_sn text followed by 812.
            sn.setText(getString(R.string.order_sn) + (mOrder.sn == null ? mOrder.id : mOrder.sn));
            total.setText(getString(R.string.RMB_one) + Utils.formatBalance(mOrder.total));
        }

        back.setOnClickListener(this);
        findViewById(R.id.pay_list_alipay).setOnClickListener(this);
        findViewById(R.id.pay_list_wechat).setOnClickListener(this);
        findViewById(R.id.pay_list_cod).setOnClickListener(this);

        mPaymentPayModel = new PaymentPayModel(this);
        mProDialog = new MyProgressDialog(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                goBack();
                break;
            case R.id.pay_list_alipay:
                pay(CODE_ALIPAY);
                break;
            case R.id.pay_list_wechat:
                pay(CODE_WXPAY);
                break;
            case R.id.pay_list_cod:
                pay(CODE_COD);
                break;
        }
    }

    private void pay(String code) {
        // With no order, the pay buttons do nothing and mCode keeps its value.
        if (mOrder == null) {
            return;
        }
        // The code is stored before the request so that OnHttpResponse knows which pay way the
        // reply belongs to.
        mCode = code;
        mPaymentPayModel.pay(this, mOrder.id, code, CHANNEL_ORDER, mProDialog.mDialog);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcPaymentPayApi.class) {
            // When the reply carries an order, it replaces the one from the intent and is the one
            // paid passes on.
            if (mPaymentPayModel.order != null) {
                mOrder = mPaymentPayModel.order;
            }
            // If the reply lacks its alipay or wxpay part, the tap falls through every branch and
            // nothing happens.
            if (CODE_ALIPAY.equals(mCode) && mPaymentPayModel.alipay != null) {
                final String orderString = mPaymentPayModel.alipay.order_string;
                // PayTask.pay blocks until Alipay is done, so it runs on its own thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The raw result string travels in msg.obj and is parsed by PayResult in
                        // mAlipayHandler.
                        String result = new PayTask(PayListActivity.this).pay(orderString, true);
                        Message msg = new Message();
                        msg.what = ALIPAY_RESULT;
                        msg.obj = result;
                        mAlipayHandler.sendMessage(msg);
                    }
                }).start();
            } else if (CODE_WXPAY.equals(mCode) && mPaymentPayModel.wxpay != null) {
                // The API is built from the app id in the server reply and registered with that
                // same id before use.
                IWXAPI wxApi = WXAPIFactory.createWXAPI(this, mPaymentPayModel.wxpay.appid);
                wxApi.registerApp(mPaymentPayModel.wxpay.appid);
                // Without the WeChat app installed, the attempt stops here with a toast, and mCode
                // stays CODE_WXPAY.
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtil.toastShow(this, R.string.wechat_not_installed);
                    return;
                }
                // Each PayReq field is copied from the server's wxpay reply as is, e.g. mch_id
                // goes to partnerId and packages to packageValue.
                PayReq req = new PayReq();
                req.appId = mPaymentPayModel.wxpay.appid;
                req.partnerId = mPaymentPayModel.wxpay.mch_id;
                req.prepayId = mPaymentPayModel.wxpay.prepay_id;
                req.nonceStr = mPaymentPayModel.wxpay.nonce_str;
                req.timeStamp = mPaymentPayModel.wxpay.timestamp;
                req.packageValue = mPaymentPayModel.wxpay.packages;
                req.sign = mPaymentPayModel.wxpay.sign;
                // sendReq returns false when the request could not be sent, so the user is told at
                // once. On true, the outcome arrives later through onEvent.
                if (!wxApi.sendReq(req)) {
                    ToastUtil.toastShow(this, R.string.pay_not_done);
                }
            } else if (CODE_COD.equals(mCode)) {
                // Cash on delivery needs nothing beyond the server reply, so the success screen
                // opens at once with cod_tips as the pay way text.
                paid(getString(R.string.cod_tips));
            }
        }
    }

    /** 10017: WeChat Pay answered that the payment went through. */
    public void onEvent(Object event) {
        Message msg = (Message) event;
        // A 10017 counts only while WeChat Pay is the way tapped last, so it cannot complete an
        // Alipay or cash-on-delivery attempt.
        if (msg.what == 10017 && CODE_WXPAY.equals(mCode)) {
            paid(getString(R.string.pay_wechat));
        }
    }

    private void paid(String payType) {
        Intent intent = new Intent(this, OrderPaySuccessActivity.class);
        intent.putExtra(OrderPaySuccessActivity.ORDER, mOrder);
        intent.putExtra(OrderPaySuccessActivity.PAY_TYPE, payType);
        intent.putExtra(OrderPaySuccessActivity.SOURCE_TYPE, mSourceType);
        startActivity(intent);
        // Closing this screen means that pressing back on the success screen does not land here
        // again.
        finish();
    }

    /**
     * Leaving without paying: from the order confirmation the orders to pay open (the confirmation
     * is closed already); from a list or detail the user returns there.
     */
    private void goBack() {
        if (mSourceType == ORDER_CONFIRM) {
            Intent intent = new Intent(this, OrdersActivity.class);
            intent.putExtra(OrdersActivity.ORDER_TYPE, OrdersActivity.ORDER_TYPE_PAYED);
            // The source type is passed on unchanged, and here it is always ORDER_CONFIRM.
            intent.putExtra(OrdersActivity.SOURCE_TYPE, mSourceType);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also goes through goBack, so it opens the orders to pay just as
        // the top-bar back does. Returning true skips the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This uses the same guard as onCreate, so unregister runs only for a registered activity.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
