/*
 * Shows a reason picker for cancelling one order and sends the cancel request. onCreate reads the
 * order id and type from the intent, sets a default reason id and, if the network is up, asks the
 * reason-list model for reasons. OnHttpResponse handles both replies by their API class. The
 * reason list fills the picker through bindView, whose listener keeps the chosen reason id in
 * mReason. A cancel reply closes the screen and posts a refresh event. Confirm sends whatever id
 * mReason holds at that moment.
 */
package module.tradecore.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.brarilia.CustomMessageConstant;
import module.tradecore.loopview.LoopView;
import module.tradecore.loopview.OnItemSelectedListener;

import brarilia.model.OrderCancelModel;
import brarilia.model.OrderCancelReasonListModel;
import brarilia.protocol.EcOrderCancelApi;
import brarilia.protocol.EcOrderReasonListApi;
import brarilia.protocol.ORDER_CANCEL_REASON;

import uikit.component.MyProgressDialog;

public class OrderCancelActivity extends Activity implements HttpApiResponse,View.OnClickListener {

    /**
     * Display names shown in the picker, built in the same order as reasons, so index i names
     * reasons.get(i).
     */
    private ArrayList<String> mCancelReason;
    private LinearLayout mCancleLayout;
    private LoopView mCancelReasonView;
    private TextView mReasonSure;
    private View mCancelLayoutBg;
    private TextView mReasonCancle;
    private String mOrderId;
    private int mOrderType;
    public static final  String ORDER_ID = "order_id";
    public static final  String ORDER_TYPE = "order_type";
    private MyProgressDialog mProgressDialog;
    private OrderCancelReasonListModel mOrderCancelReasonListModel;
    private OrderCancelModel mOrderCancelModel;
    private String mReason;
    /**
     * Reason objects whose ids are read on selection; after a list reply this holds the model's
     * reasons.
     */
    private ArrayList<ORDER_CANCEL_REASON> reasons = new ArrayList<ORDER_CANCEL_REASON>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cancel);
        mOrderCancelReasonListModel = new OrderCancelReasonListModel(this);
        mOrderCancelModel = new OrderCancelModel(this);
        mProgressDialog = new MyProgressDialog(this,getResources ().getString(R.string .canceling ));
        mCancelReason = new ArrayList<String>();

        mCancelLayoutBg = findViewById(R.id.order_cancel_layout_bg);
        mCancleLayout = (LinearLayout) findViewById(R.id.cancle_parent);
        mReasonSure = (TextView) findViewById(R.id.order_cancel_sure);
        mReasonCancle = (TextView) findViewById(R.id.order_cancel_cancle);
        mOrderId = getIntent().getStringExtra(ORDER_ID);
        // Passed back as arg1 of the event posted after a successful cancel.
        mOrderType = getIntent().getIntExtra(ORDER_TYPE, OrdersActivity.ORDER_TYPE_ALL);

        mReasonSure.setOnClickListener(this);
        mReasonCancle.setOnClickListener(this);
        mCancelLayoutBg.setOnClickListener(this);
        // Default id sent when the user confirms without moving the picker, or when no reasons
        // were loaded.
        mReason = "1";
        // Without a network no request is made, so the picker is never built and confirm sends the
        // default id.
        if (NetUtil.checkNet(this)){
            mOrderCancelReasonListModel.getCancelReason(this);
        }

    }

    /**
     * The first call creates the LoopView and adds it to the layout; later calls only swap its
     * items. Both paths reset the position to 0 and attach a new listener.
     */
    public void bindView(){
        if (mCancelReasonView == null) {
            mCancelReasonView = new LoopView(this);
            mCancelReasonView.setViewPadding(800,5,60,5);
            mCancelReasonView.setItems(mCancelReason,true);
            mCancelReasonView.setInitPosition(0);
            mCancelReasonView.setTextSize(18);
            mCancelReasonView.setNotLoop();
            mCancleLayout.addView(mCancelReasonView);
        }else {
            mCancelReasonView.setItems(mCancelReason,false);
        }
        mCancelReasonView.setInitPosition(0);
        mCancelReasonView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The names and reasons lists have the same length, so a valid index reads the
                // matching id; for example, with 3 reasons, index 3 falls back to "1".
                if (index >= 0 && index < mCancelReason.size()) {
                    mReason = reasons.get(index).id;
                }else {
                    mReason = "1";
                }

            }
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_cancel_layout_bg:
            case R.id.order_cancel_cancle:
                finish();
                overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
                break;
            case R.id.order_cancel_sure:
                // The model gets the progress dialog, and its reply comes back through
                // OnHttpResponse.
                mOrderCancelModel.cancelOrder(this, mOrderId, mReason,mProgressDialog.mDialog);
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        // The exact runtime class picks the branch; replies of any other class are ignored.
        if (httpApi.getClass() == EcOrderCancelApi.class) {
            finish();
            overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
            // The sheet closes first. Then listeners get REFRESH_ORDER_ACTIVITY with the order type, so they
            // can react to the cancel.
            Message msg = new Message();
            msg.what = CustomMessageConstant.REFRESH_ORDER_ACTIVITY;
            msg.arg1 = mOrderType;
            EventBus.getDefault().post(msg);
        }else if(httpApi.getClass() == EcOrderReasonListApi.class){
            // The names list is rebuilt from scratch, so a second reply replaces the picker items
            // rather than adding to them.
            mCancelReason = new ArrayList<String>();
            reasons.clear();
            if (mOrderCancelReasonListModel.reasons.size()>=0) {
                reasons = mOrderCancelReasonListModel.reasons;
                for (int i=0;i<reasons.size();i++){
                    mCancelReason.add(reasons.get(i).name);
                }
                bindView();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the same slide animation as the cancel button. No refresh event is
        // posted.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
        }
        return false;
    }
}
