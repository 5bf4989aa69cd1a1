package module.brarilia.view;

import android.content.Context;
import android.util.AttributeSet;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.network.wrapper.HttpApi;

import module.brarilia.adapter.OrderListAdapter;

import brarilia.model.OrderListModel;
import brarilia.protocol.EcOrderListApi;

/**
 * One page of the orders screen (root of view_pager_orders' orderlist_view): the user's orders in
 * one status, newest first, with pull-to-refresh and load-more.
 */
public class OrderListView extends PagedListView {
    private OrderListAdapter mOrderListAdapter;
    private OrderListModel mOrderListModel;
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
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mOrderListModel = new OrderListModel(mContext);
        initList(R.id.order_listview, R.layout.no_orders_layout, R.id.no_orders, R.id.no_orders_tips,
                R.id.no_orders_img, ThemeCenter.getInstance().getDefaultPictureIcon());
    }

    /**
     * Shows the orders in status (its tab's code goes to the detail and the cancel sheet) and
     * loads them again from the first page.
     */
    public void bindData(int status, int code) {
        mStatus = status;
        mCode = code;
        load();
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
            if (mOrderListAdapter == null) {
                mOrderListAdapter = new OrderListAdapter(mContext, mOrderListModel.orders, mCode);
                mListView.setAdapter(mOrderListAdapter);
            } else {
                mOrderListAdapter.list = mOrderListModel.orders;
                mOrderListAdapter.notifyDataSetChanged();
            }
            showPage(mOrderListModel.orders.size() == 0, mOrderListModel.more == 1);
        }
    }
}
