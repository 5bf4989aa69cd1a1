/*
 * Takes the order id and the originating tab from the host activity's intent, then finds and
 * themes every view in onCreateView. load either shows the no-network layout or asks
 * OrderInfoModel for the order with a progress dialog. OnHttpResponse fills the header, consignee,
 * price lines and goods list from the model's order and hands the order to OrderActionView for its
 * buttons. Back posts REFRESH_ORDER_ACTIVITY with the tab and finishes the activity, while reload
 * runs load again.
 */
package module.tradecore.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.helper.NoScrollListView;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.CustomMessageConstant;
import module.brarilia.adapter.OrderGoodsAdapter;
import module.brarilia.view.OrderActionView;
import module.tradecore.activity.OrderDetailActivity;
import module.tradecore.activity.OrdersActivity;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.OrderInfoModel;
import brarilia.protocol.ENUM_ORDER_STATUS;
import brarilia.protocol.EcOrderGetApi;
import brarilia.protocol.ORDER;
import brarilia.protocol.REGION;

import uikit.component.MyProgressDialog;

/**
 * The detail of one order (OrderDetailActivity's ORDER_ID): its state, number and time, the
 * consignee, the goods, the prices, and at the bottom the actions that the state allows. The order
 * is loaded again on every resume, so it shows its new state after a cancel, a payment or a review.
 */
public class OrderDetailFragment extends Fragment implements HttpApiResponse, View.OnClickListener {
    private View mView;
    private ImageView mBack;
    private TextView mTitle;
    private View mWorkLayout;
    private View mNonetLayout;
    private TextView mReload;

    private TextView mStatus, mSn, mTime;
    private TextView mConsigneeName, mConsigneeMobile, mConsigneeAddress;
    private NoScrollListView mGoodsList;
    private TextView mShipping, mProductPrice, mShippingPrice, mDiscountPrice, mTotal;
    private OrderActionView mActions;

    private OrderGoodsAdapter mGoodsAdapter;
    private OrderInfoModel mOrderInfoModel;
    private String mOrderId;
    /**
     * The orders tab the detail was opened from; back switches the list to it (REFRESH_ORDER_ACTIVITY).
     */
    private int mTabType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from the XML are not applied.
        mView = inflater.inflate(R.layout.fragment_order_detail, null);
        // Setting a null listener still makes the root clickable, so taps do not fall through to
        // views beneath the fragment.
        mView.setOnClickListener(null);

        mOrderId = getActivity().getIntent().getStringExtra(OrderDetailActivity.ORDER_ID);
        // With no TAB_TYPE extra, the tab falls back to the ALL status value.
        mTabType = getActivity().getIntent().getIntExtra(OrderDetailActivity.TAB_TYPE, ENUM_ORDER_STATUS.ALL.value());

        mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
        mWorkLayout = mView.findViewById(R.id.order_detail_work_layout);
        mNonetLayout = mView.findViewById(R.id.no_network);
        mReload = (TextView) mView.findViewById(R.id.not_network_reload);
        mStatus = (TextView) mView.findViewById(R.id.order_detail_status);
        mSn = (TextView) mView.findViewById(R.id.order_detail_sn);
        mTime = (TextView) mView.findViewById(R.id.order_detail_time);
        mConsigneeName = (TextView) mView.findViewById(R.id.order_detail_consignee_name);
        mConsigneeMobile = (TextView) mView.findViewById(R.id.order_detail_consignee_mobile);
        mConsigneeAddress = (TextView) mView.findViewById(R.id.order_detail_consignee_address);
        mGoodsList = (NoScrollListView) mView.findViewById(R.id.order_detail_goods_list);
        mShipping = (TextView) mView.findViewById(R.id.order_detail_shipping);
        mProductPrice = (TextView) mView.findViewById(R.id.order_detail_product_price);
        mShippingPrice = (TextView) mView.findViewById(R.id.order_detail_shipping_price);
        mDiscountPrice = (TextView) mView.findViewById(R.id.order_detail_discount_price);
        mTotal = (TextView) mView.findViewById(R.id.order_detail_total);
        mActions = (OrderActionView) mView.findViewById(R.id.order_action_view);

        mTitle.setText(R.string.order_detail);
        mStatus.setTextSize(ThemeCenter.getInstance().getH2Size());
        mStatus.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTotal.setTextColor(ThemeCenter.getInstance().getProminentColor());
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ThemeCenter.getInstance().getPrimaryColor());
        // The radius is in pixels, not dp, so the corners look smaller on denser screens.
        gd.setCornerRadius(8);
        mReload.setBackground(gd);

        mBack.setOnClickListener(this);
        mReload.setOnClickListener(this);
        // Content stays hidden until OnHttpResponse shows it. The actions are left to
        // OrderActionView.bindData.
        mWorkLayout.setVisibility(View.GONE);
        mActions.setVisibility(View.GONE);

        mOrderInfoModel = new OrderInfoModel(getActivity());
        return mView;
    }

    private void load() {
        // Offline, the content is hidden and the no-network layout is shown. Online, that layout
        // is hidden before the request goes out.
        if (NetUtil.checkNet(getActivity())) {
            mNonetLayout.setVisibility(View.GONE);
            mOrderInfoModel.getOrderDetail(this, mOrderId, MyProgressDialog.getProgressDialog(getActivity()));
        } else {
            mWorkLayout.setVisibility(View.GONE);
            mNonetLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Only the order-get response is handled, and the parsed order is read from the model's
        // order field.
        if (api.getClass() == EcOrderGetApi.class) {
            ORDER order = mOrderInfoModel.order;
            mWorkLayout.setVisibility(View.VISIBLE);
            mStatus.setText(OrderActionView.statusText(getActivity(), order.status));
            mSn.setText(getString(R.string.order_sn) + order.sn);
            mTime.setText(getString(R.string.order_time) + order.created_at);
            // Without a consignee, the three consignee views keep whatever they showed before.
            if (order.consignee != null) {
                mConsigneeName.setText(getString(R.string.order_consignee) + order.consignee.name);
                mConsigneeMobile.setText(order.consignee.mobile);
                StringBuilder address = new StringBuilder();
                for (REGION region : order.consignee.regions) {
                    address.append(region.name);
                }
                // Region names run together and the street address follows with no separator,
                // unlike the two spaces of ConsigneeAdapter.fullAddress.
                address.append(order.consignee.address);
                mConsigneeAddress.setText(address.toString());
            }
            mShipping.setText(order.shipping != null ? order.shipping.name : "");
            String rmb = getString(R.string.RMB_one);
            mProductPrice.setText(rmb + Utils.formatBalance(order.product_price));
            // Shipping is shown with a plus and the discount with a minus, so both are expected as
            // positive amounts. The total is shown as the order gives it, not computed from these.
            mShippingPrice.setText("+" + rmb + Utils.formatBalance(order.shipping_price));
            mDiscountPrice.setText("-" + rmb + Utils.formatBalance(order.discount_price));
            mTotal.setText(rmb + Utils.formatBalance(order.total));
            // The adapter is created once. Later loads swap in the new goods list and notify, so
            // the list view keeps the same adapter.
            if (mGoodsAdapter == null) {
                mGoodsAdapter = new OrderGoodsAdapter(getActivity(), order.goods);
                mGoodsList.setAdapter(mGoodsAdapter);
            } else {
                mGoodsAdapter.list = order.goods;
                mGoodsAdapter.notifyDataSetChanged();
            }
            // Called on every load, so the actions follow the order's newest state.
            mActions.bindData(order, mTabType, OrdersActivity.ORDER_DETAIL);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                // The same as the hardware back of OrderDetailActivity.
                Message msg = new Message();
                msg.what = CustomMessageConstant.REFRESH_ORDER_ACTIVITY;
                msg.arg1 = mTabType;
                EventBus.getDefault().post(msg);
                // The event is posted before the activity finishes, so the orders list can switch
                // tabs.
                getActivity().finish();
                break;
            case R.id.not_network_reload:
                load();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load and every return to the screen take this one path, so data changed
        // elsewhere shows up here.
        load();
        // Page timing starts here and ends in onPause under the same path string, so the two must
        // match.
        LeancloudUtil.onFragmentStart("/order/detail");
    }

    @Override
    public void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/order/detail");
    }
}
