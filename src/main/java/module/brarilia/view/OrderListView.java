package module.brarilia.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.adapter.OrderListAdapter;

import brarilia.model.OrderListModel;
import brarilia.protocol.EcOrderListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * One page of the orders screen (root of view_pager_orders' orderlist_view): the user's orders in
 * one status, newest first, with pull-to-refresh and load-more.
 */
public class OrderListView extends LinearLayout implements View.OnClickListener, IXListViewListener, HttpApiResponse {
    private Context mContext;
    private XListView mListView;
    private OrderListAdapter mOrderListAdapter;
    private OrderListModel mOrderListModel;
    private View mHeaderView;
    private View mNoDataLayout;
    private TextView mEmptyTips;
    private ImageView mEmptyImg;
    private View mNonetLayout;
    private TextView mReload;
    /**
     * The ENUM_ORDER_STATUS value the page lists.
     */
    private int mStatus;
    /**
     * The page's ORDER_TYPE code (10 all, 0 to 3 the status tabs).
     */
    private int mCode;

    public OrderListView(Context context) {
        this(context, null);
    }

    public OrderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        mOrderListModel = new OrderListModel(mContext);
        mListView = (XListView) findViewById(R.id.order_listview);
        // The empty state is a list header, so pull-to-refresh still works on an empty tab.
        mHeaderView = View.inflate(mContext, R.layout.no_orders_layout, null);
        mNoDataLayout = mHeaderView.findViewById(R.id.no_orders);
        mEmptyTips = (TextView) mHeaderView.findViewById(R.id.no_orders_tips);
        mEmptyImg = (ImageView) mHeaderView.findViewById(R.id.no_orders_img);
        mNonetLayout = findViewById(R.id.no_network);
        mReload = (TextView) findViewById(R.id.not_network_reload);
        mReload.setOnClickListener(this);

        mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
        mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ThemeCenter.getInstance().getPrimaryColor());
        gd.setCornerRadius(8);
        mReload.setBackground(gd);

        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this, 0);
        mListView.addHeaderView(mHeaderView);
        mNoDataLayout.setVisibility(View.GONE);
        mListView.setAdapter(null);
    }

    /**
     * Shows the orders in status (its tab's code goes to the detail and the cancel sheet) and
     * loads them again from the first page.
     */
    public void bindData(int status, int code) {
        mStatus = status;
        mCode = code;
        if (NetUtil.checkNet(mContext)) {
            mNonetLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mListView.startHeaderRefresh();
        } else {
            mNonetLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.not_network_reload:
                bindData(mStatus, mCode);
                break;
        }
    }

    @Override
    public void onRefresh(int id) {
        mOrderListModel.getOrderList(this, mStatus);
    }

    @Override
    public void onLoadMore(int id) {
        mOrderListModel.getOrderListMore(this, mStatus);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcOrderListApi.class) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            if (mOrderListAdapter == null) {
                mOrderListAdapter = new OrderListAdapter(mContext, mOrderListModel.orders, mCode);
                mListView.setAdapter(mOrderListAdapter);
            } else {
                mOrderListAdapter.list = mOrderListModel.orders;
                mOrderListAdapter.notifyDataSetChanged();
            }
            if (mOrderListModel.orders.size() == 0) {
                mNoDataLayout.setVisibility(View.VISIBLE);
            } else {
                mNoDataLayout.setVisibility(View.GONE);
            }
            mListView.setPullLoadEnable(mOrderListModel.more == 1);
        }
    }
}
