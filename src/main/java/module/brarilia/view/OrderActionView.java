/*
 * Shows and runs the actions a single order allows. bindData stores the order with its tab and
 * source codes and shows or hides each button by the order's status. onClick then opens the
 * matching screen for cancel, pay, track or evaluate, or asks before confirming receipt through
 * OrderConfirmModel. That request's response lands in OnHttpResponse and opens the trade-success
 * screen. statusText is a static helper that gives the display name of a status. The context must
 * be an Activity, since the cancel action and the confirm response cast it to one.
 */
package module.brarilia.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.activity.EvaluateOrderActivity;
import module.brarilia.activity.LogisticsDetailActivity;
import module.tradecore.activity.OrderCancelActivity;
import module.tradecore.activity.OrderTradeSuccessActivity;
import module.tradecore.activity.OrdersActivity;
import module.tradecore.activity.PayListActivity;

import brarilia.model.OrderConfirmModel;
import brarilia.protocol.ENUM_ORDER_STATUS;
import brarilia.protocol.EcOrderConfirmApi;
import brarilia.protocol.ORDER;

import uikit.component.MyDialog;
import uikit.component.MyProgressDialog;

/**
 * The buttons of an order that its state allows (root of order_action_view), in the order list's
 * cards and at the bottom of the order detail:
 * to pay (CREATED): cancel, pay; shipped (DELIVERING): track, confirm receipt; to evaluate
 * (DELIVERIED): track, evaluate; finished (FINISHED): track; to ship (PAID) and cancelled: none,
 * and the whole bar hides.
 */
public class OrderActionView extends LinearLayout implements View.OnClickListener, HttpApiResponse {
    /**
     * Used to start screens and, cast to Activity, for transitions and finishing.
     */
    private Context mContext;
    private TextView mCancel, mPay, mTrack, mConfirm, mEvaluate;
    /**
     * Set by bindData; it is null before then, and clicks are ignored until it is set.
     */
    private ORDER mOrder;
    /**
     * The orders tab the order was opened from (an OrdersActivity.ORDER_TYPE code), handed on to
     * the cancel sheet.
     */
    private int mTabType;
    /**
     * OrdersActivity.ORDER_LIST or ORDER_DETAIL: where the payment screen returns to; from the
     * detail, a confirmed receipt also closes the detail.
     */
    private int mSourceType;
    /**
     * Created on the first confirmed receipt and reused afterwards. It holds the confirmed order
     * that OnHttpResponse reads.
     */
    private OrderConfirmModel mOrderConfirmModel;

    public OrderActionView(Context context) {
        this(context, null);
    }

    public OrderActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Buttons are looked up here, once the children exist; bindData called before inflation
        // finishes would find them null.
        mCancel = (TextView) findViewById(R.id.order_action_cancel);
        mPay = (TextView) findViewById(R.id.order_action_pay);
        mTrack = (TextView) findViewById(R.id.order_action_track);
        mConfirm = (TextView) findViewById(R.id.order_action_confirm);
        mEvaluate = (TextView) findViewById(R.id.order_action_evaluate);

        // Secondary actions get a grey frame, the ones that move the order on the primary colour.
        style(mCancel, false);
        style(mTrack, false);
        style(mPay, true);
        style(mConfirm, true);
        style(mEvaluate, true);

        mCancel.setOnClickListener(this);
        mPay.setOnClickListener(this);
        mTrack.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mEvaluate.setOnClickListener(this);
    }

    private void style(TextView button, boolean primary) {
        int color = primary ? ThemeCenter.getInstance().getPrimaryColor() : ThemeCenter.getInstance().getTextGrayColor();
        // Each button gets its own drawable: a white fill, a 2-pixel stroke and 8-pixel corners.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ThemeCenter.getInstance().getWhiteColor());
        gd.setStroke(2, color);
        gd.setCornerRadius(8);
        button.setBackground(gd);
        // Primary buttons use the primary colour for both frame and text; secondary ones get a
        // grey frame with normal text colour.
        button.setTextColor(primary ? color : ThemeCenter.getInstance().getTextColor());
        button.setTextSize(ThemeCenter.getInstance().getH5Size());
    }

    public void bindData(ORDER order, int tabType, int sourceType) {
        mOrder = order;
        mTabType = tabType;
        mSourceType = sourceType;
        // Buttons are chosen by status. For example, DELIVERIED shows track and evaluate and hides
        // cancel, pay and confirm.
        int status = order.status;
        mCancel.setVisibility(status == ENUM_ORDER_STATUS.CREATED.value() ? View.VISIBLE : View.GONE);
        mPay.setVisibility(status == ENUM_ORDER_STATUS.CREATED.value() ? View.VISIBLE : View.GONE);
        mTrack.setVisibility(status == ENUM_ORDER_STATUS.DELIVERING.value()
                || status == ENUM_ORDER_STATUS.DELIVERIED.value()
                || status == ENUM_ORDER_STATUS.FINISHED.value() ? View.VISIBLE : View.GONE);
        mConfirm.setVisibility(status == ENUM_ORDER_STATUS.DELIVERING.value() ? View.VISIBLE : View.GONE);
        mEvaluate.setVisibility(status == ENUM_ORDER_STATUS.DELIVERIED.value() ? View.VISIBLE : View.GONE);
        // Checking cancel and track is enough, because pay only shows with cancel, and confirm and
        // evaluate only show with track. So PAID, CANCELLED or any other value hides the whole
        // bar.
        boolean any = mCancel.getVisibility() == View.VISIBLE || mTrack.getVisibility() == View.VISIBLE;
        setVisibility(any ? View.VISIBLE : View.GONE);
    }

    /**
     * The name of an order state as the lists and the detail show it.
     */
    public static String statusText(Context context, int status) {
        // Each known status maps to its own string resource; any other value gives an empty
        // string.
        if (status == ENUM_ORDER_STATUS.CREATED.value()) {
            return context.getString(R.string.order_status_created);
        } else if (status == ENUM_ORDER_STATUS.PAID.value()) {
            return context.getString(R.string.order_status_paid);
        } else if (status == ENUM_ORDER_STATUS.DELIVERING.value()) {
            return context.getString(R.string.order_status_delivering);
        } else if (status == ENUM_ORDER_STATUS.DELIVERIED.value()) {
            return context.getString(R.string.order_status_deliveried);
        } else if (status == ENUM_ORDER_STATUS.FINISHED.value()) {
            return context.getString(R.string.order_status_finished);
        } else if (status == ENUM_ORDER_STATUS.CANCELLED.value()) {
            return context.getString(R.string.order_status_cancelled);
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // A tap before bindData has no order to act on, so it is ignored.
        if (mOrder == null) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.order_action_cancel:
                intent = new Intent(mContext, OrderCancelActivity.class);
                intent.putExtra(OrderCancelActivity.ORDER_ID, mOrder.id);
                intent.putExtra(OrderCancelActivity.ORDER_TYPE, mTabType);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            case R.id.order_action_pay:
                intent = new Intent(mContext, PayListActivity.class);
                // The pay screen gets the whole order plus the source type, which decides where
                // payment returns to.
                intent.putExtra("order", mOrder);
                intent.putExtra("source_type", mSourceType);
                mContext.startActivity(intent);
                break;
            case R.id.order_action_track:
                intent = new Intent(mContext, LogisticsDetailActivity.class);
                intent.putExtra(LogisticsDetailActivity.ORDER_ID, mOrder.id);
                mContext.startActivity(intent);
                break;
            case R.id.order_action_evaluate:
                intent = new Intent(mContext, EvaluateOrderActivity.class);
                intent.putExtra(EvaluateOrderActivity.ORDERID, mOrder.id);
                mContext.startActivity(intent);
                break;
            case R.id.order_action_confirm:
                // Receipt is confirmed only after the user accepts this dialog; the negative
                // button just closes it.
                final MyDialog dialog = new MyDialog(mContext,
                        mContext.getResources().getString(R.string.order_confirm_receipt_tips));
                dialog.show();
                dialog.positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (mOrderConfirmModel == null) {
                            mOrderConfirmModel = new OrderConfirmModel(mContext);
                        }
                        // The model reports back to this view's OnHttpResponse. A progress dialog
                        // is handed to it along with the order id.
                        mOrderConfirmModel.confirmOrder(OrderActionView.this, mOrder.id,
                                MyProgressDialog.getProgressDialog(mContext));
                    }
                });
                dialog.negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcOrderConfirmApi.class) {
            // The received order moves to the to-evaluate tab; the trade-success screen offers to
            // evaluate it or to open it again.
            Intent intent = new Intent(mContext, OrderTradeSuccessActivity.class);
            // Reads the order that the model holds from the confirm response; the model exists
            // because the confirm tap created it.
            intent.putExtra(OrderTradeSuccessActivity.ORDER, mOrderConfirmModel.order);
            mContext.startActivity(intent);
            // Coming from the detail screen, the detail closes behind the success screen. Coming
            // from the list, nothing else closes.
            if (mSourceType == OrdersActivity.ORDER_DETAIL) {
                ((Activity) mContext).finish();
            }
        }
    }
}
