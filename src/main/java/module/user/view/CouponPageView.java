package module.user.view;

import android.content.Context;
import android.util.AttributeSet;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.network.wrapper.HttpApi;

import module.brarilia.view.PagedListView;
import module.user.adapter.CouponListAdapter;

import brarilia.model.CouponListModel;
import brarilia.protocol.EcCouponListApi;

/**
 * One page of the coupons screen (root of coupon_view_pager_layout): the user's coupons in one
 * status, with pull-to-refresh and load-more. bindData chooses the status and loads the first page.
 */
public class CouponPageView extends PagedListView {
    private CouponListAdapter mAdapter;
    private CouponListModel mCouponListModel;
    /**
     * The ENUM_COUPON_STATUS value the page lists.
     */
    private int mStatus;

    public CouponPageView(Context context) {
        this(context, null);
    }

    public CouponPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCouponListModel = new CouponListModel(mContext);
        initList(R.id.coupon_listview, R.layout.no_coupon_layout, R.id.no_coupon, R.id.no_coupon_tips,
                R.id.no_coupon_img, ThemeCenter.getInstance().getBonusEmptyIcon());
    }

    /**
     * Lists the coupons in status (an ENUM_COUPON_STATUS value), from the first page. Offline, the
     * no-network panel shows instead and its reload button retries.
     */
    public void bindData(int status) {
        mStatus = status;
        load();
    }

    @Override
    public void onRefresh(int id) {
        mCouponListModel.getCouponList(this, mStatus);
    }

    @Override
    public void onLoadMore(int id) {
        mCouponListModel.getCouponListMore(this, mStatus);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcCouponListApi.class) {
            if (mAdapter == null) {
                mAdapter = new CouponListAdapter(mContext, mCouponListModel.coupons);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.list = mCouponListModel.coupons;
                mAdapter.notifyDataSetChanged();
            }
            showPage(mCouponListModel.coupons.size() == 0, mCouponListModel.more == 1);
        }
    }
}
