package module.user.view;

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

import module.user.adapter.CouponListAdapter;

import brarilia.model.CouponListModel;
import brarilia.protocol.EcCouponListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * One page of the coupons screen (root of coupon_view_pager_layout): the user's coupons in one
 * status, with pull-to-refresh and load-more. bindData chooses the status and loads the first page.
 */
public class CouponPageView extends LinearLayout implements View.OnClickListener, IXListViewListener, HttpApiResponse {
    private Context mContext;
    private XListView mListView;
    private CouponListAdapter mAdapter;
    private CouponListModel mCouponListModel;
    private View mHeaderView;
    private View mNoDataLayout;
    private TextView mEmptyTips;
    private ImageView mEmptyImg;
    private View mNonetLayout;
    private TextView mReload;
    /**
     * The ENUM_COUPON_STATUS value the page lists.
     */
    private int mStatus;

    public CouponPageView(Context context) {
        this(context, null);
    }

    public CouponPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        mCouponListModel = new CouponListModel(mContext);
        mListView = (XListView) findViewById(R.id.coupon_listview);
        // The empty state is a list header, so pull-to-refresh still works on an empty page.
        mHeaderView = View.inflate(mContext, R.layout.no_coupon_layout, null);
        mNoDataLayout = mHeaderView.findViewById(R.id.no_coupon);
        mEmptyTips = (TextView) mHeaderView.findViewById(R.id.no_coupon_tips);
        mEmptyImg = (ImageView) mHeaderView.findViewById(R.id.no_coupon_img);
        mNonetLayout = findViewById(R.id.no_network);
        mReload = (TextView) findViewById(R.id.not_network_reload);
        mReload.setOnClickListener(this);

        mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getBonusEmptyIcon());
        mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ThemeCenter.getInstance().getPrimaryColor());
        gd.setCornerRadius(8);
        mReload.setBackground(gd);

        mListView.addHeaderView(mHeaderView);
        mListView.setXListViewListener(this, 0);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setAdapter(null);
        // Nothing is shown as empty until the first answer arrives.
        mNoDataLayout.setVisibility(View.GONE);
    }

    /**
     * Lists the coupons in status (an ENUM_COUPON_STATUS value), from the first page. Offline, the
     * no-network panel shows instead and its reload button retries.
     */
    public void bindData(int status) {
        mStatus = status;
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.not_network_reload:
                bindData(mStatus);
                break;
        }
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
            mListView.stopRefresh();
            mListView.stopLoadMore();
            if (mAdapter == null) {
                mAdapter = new CouponListAdapter(mContext, mCouponListModel.coupons);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.list = mCouponListModel.coupons;
                mAdapter.notifyDataSetChanged();
            }
            if (mCouponListModel.coupons.size() == 0) {
                mNoDataLayout.setVisibility(View.VISIBLE);
                mListView.setPullLoadEnable(false);
            } else {
                mNoDataLayout.setVisibility(View.GONE);
                mListView.setPullLoadEnable(mCouponListModel.more == 1);
            }
        }
    }
}
