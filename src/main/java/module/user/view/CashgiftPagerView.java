/*
 * Shows a pull-to-refresh list of cash gifts for one status, with an empty message held in a list
 * header and a panel for when there is no network. init looks up the views, styles them from
 * ThemeCenter and, if the network is up, starts the first header refresh. onRefresh and onLoadMore
 * request the first or the next page from CashGiftListModel for the stored status. OnHttpResponse
 * then binds the model's cashgifts to the adapter and shows either the empty message or the paging
 * footer. bindData changes the status and starts a refresh.
 */
package module.user.view;

import android.annotation.TargetApi;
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

import module.user.adapter.CashGiftsAdapter;

import brarilia.model.CashGiftListModel;
import brarilia.protocol.EcCashgiftListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class CashgiftPagerView extends LinearLayout implements HttpApiResponse, IXListViewListener, View.OnClickListener {
    private Context mContext;
    private XListView mListView;
    private View mHeaderView;
    private CashGiftListModel mCashgiftListModel;
    private CashGiftsAdapter mAdapter;
    private View mNoCashgiftLayout;
    private View mNonetLayout;
    private TextView mReload;
    private TextView mEmptyTips;
    private ImageView mEmptyImg;
    /**
     * Sent with every request; it holds 0 until bindData sets it.
     */
    private int mStatus;

    public CashgiftPagerView(Context context) {
        super(context);
        mContext = context;
    }

    public CashgiftPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @TargetApi(11)
    public CashgiftPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Setup waits until here because the child views do not exist before the layout is
        // inflated.
        init();
    }

    public void bindData(int status) {
        mStatus = status;
        // No network check is made here; only init and the reload button switch to the offline
        // panel.
        mListView.startHeaderRefresh();
    }

    private void init() {
        mCashgiftListModel = new CashGiftListModel(mContext);
        // Only looked up if nothing has assigned the list yet.
        if (mListView == null)
            mListView = (XListView) findViewById(R.id.viewpager_cashgift);
        mNonetLayout = findViewById(R.id.no_network);
        mReload = (TextView) findViewById(R.id.not_network_reload);
        // The empty message is part of a list header, so it shows inside the list area rather than
        // in place of it.
        mHeaderView = View.inflate(mContext, R.layout.no_cashgift_layout, null);
        mNoCashgiftLayout = mHeaderView.findViewById(R.id.no_cashgift);
        mEmptyTips = (TextView) mHeaderView.findViewById(R.id.no_cashgift_tips);
        mEmptyImg = (ImageView)mHeaderView.findViewById(R.id.no_cashgift_img);
        // 设置颜色
        int roundRadius = 8;
        int fillColor = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        mReload.setBackground(gd);
        mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getBonusEmptyIcon());
        mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
        mReload.setOnClickListener(this);
        mListView.addHeaderView(mHeaderView);
        mListView.setXListViewListener(this,0);
        // onRefresh and onLoadMore ignore the id passed here.
        mListView.setPullRefreshEnable(true);
        // The adapter stays null until the first response; OnHttpResponse creates it then.
        mListView.setAdapter(null);
        // This first refresh uses mStatus as it stands, which is 0 unless bindData has already
        // run. The empty layout is shown while loading and is hidden again when the response
        // arrives.
        if (NetUtil.checkNet(mContext)) {
            mNonetLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mListView.startHeaderRefresh();
            mNoCashgiftLayout.setVisibility(View.VISIBLE);
        } else {
            mNonetLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }

    }

    @SuppressWarnings("deprecation")
    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass().equals(EcCashgiftListApi.class)) {
            // The empty message is hidden first and shown again below only if the list comes back
            // empty. Both indicators are stopped because either a refresh or a load-more may be
            // waiting.
            mNoCashgiftLayout.setVisibility(View.GONE);
            mListView.stopLoadMore();
            mListView.stopRefresh();
            // The adapter is built once; after that it is given the model's current list and told
            // to redraw.
            if (mAdapter == null) {
                mAdapter = new CashGiftsAdapter(mContext, mCashgiftListModel.cashgifts);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.list = mCashgiftListModel.cashgifts;
                mAdapter.notifyDataSetChanged();
            }
            // An empty result hides the footer through loadMoreHide and shows the empty message.
            // Otherwise more == 1 enables loading the next page, and any other value, such as 0,
            // disables it.
            if (mCashgiftListModel.cashgifts.size() == 0) {
                mListView.loadMoreHide();
                mNoCashgiftLayout.setVisibility(View.VISIBLE);
            } else {
                mNoCashgiftLayout.setVisibility(View.GONE);
                if (mCashgiftListModel.more == 1) {
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                }
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        // Reloads the first page for the current status; the model answers through OnHttpResponse.
        mCashgiftListModel.getCashGifts(this, mStatus);
    }

    @Override
    public void onLoadMore(int id) {
        mCashgiftListModel.getCashGiftsMore(this, mStatus);
    }

    @Override
    public void onClick(View v) {
        // Only the reload button is handled. It repeats the network check from init and, when
        // online, restarts the header refresh.
        switch (v.getId()) {
            case R.id.not_network_reload:
                if (NetUtil.checkNet(mContext)) {
                    mNonetLayout.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mListView.startHeaderRefresh();
                } else {
                    mNonetLayout.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
                break;
        }
    }
}
