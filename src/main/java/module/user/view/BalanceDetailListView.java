/*
 * Shows a pull-to-refresh list of balance entries for one status, with a list header that holds
 * the empty message and a separate panel for when there is no network. bindData stores the status
 * and, if the network is up, starts the list's header refresh. onRefresh and onLoadMore then ask
 * BalanceListModel for the first or the next page, passing this view as the callback.
 * OnHttpResponse binds the model's balances to the adapter and chooses between the empty message
 * and the load-more footer.
 */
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

import module.user.adapter.BalanceDetailListAdapter;

import brarilia.model.BalanceListModel;
import brarilia.protocol.EcBalanceListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * 余额明细
 *
 */
public class BalanceDetailListView extends LinearLayout implements View.OnClickListener, IXListViewListener, HttpApiResponse {
    private Context mContext;
    private XListView mListView;
    private BalanceDetailListAdapter mBalanceDetailListAdapter;
    /**
     * Holds the loaded entries: the adapter reads its balances list, and its more flag decides
     * whether another page can be pulled.
     */
    private BalanceListModel mBalanceListModel;
    private View mNoDataLayout;
    private View mNonetLayout;
    private TextView mReload;
    private View mHeaderView;

    private ImageView mEmptyImg;
    private TextView mEmptyTips;
    /**
     * Sent with every request from onRefresh and onLoadMore; it stays 0 until bindData is called.
     */
    private int mStatus;

    public BalanceDetailListView(Context context) {
        this(context, null);
    }

    public BalanceDetailListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BalanceDetailListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views can only be found once the layout has been inflated, so every lookup happens
        // here and not in a constructor.
        intiView();
    }

    private void intiView() {
        mBalanceListModel = new BalanceListModel(mContext);
        if (mListView == null) {
            mListView = (XListView) findViewById(R.id.balance_detail_listView);
        }
        // The empty message is inflated with no parent and added as a list header, so it sits
        // inside the list instead of replacing it.
        mHeaderView = View.inflate(mContext, R.layout.no_balance_layout, null);
        mNoDataLayout = mHeaderView.findViewById(R.id.no_balance);
        mEmptyTips = (TextView) mHeaderView.findViewById(R.id.no_balance_tips);
        mEmptyImg = (ImageView)mHeaderView.findViewById(R.id.no_balance_img);
        mNonetLayout = findViewById(R.id.no_network);
        mReload = (TextView) findViewById(R.id.not_network_reload);
        mReload.setOnClickListener(this);
        // onRefresh and onLoadMore ignore the id given here.
        mListView.setXListViewListener(this,0);
        mListView.addHeaderView(mHeaderView);
        mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getCapitalEmptyIcon());

        // 设置颜色
        int roundRadius = 8;
        int fillColor = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        // The radius is in pixels, so the reload button keeps 8 px corners on every screen
        // density.
        gd.setCornerRadius(roundRadius);
        mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
        mReload.setBackground(gd);
        // The list has no adapter until the first response arrives; OnHttpResponse creates it
        // then.
        mListView.setAdapter(null);

    }

    @SuppressWarnings("deprecation")
    public void bindData(int status) {
        mStatus = status;
        // When offline, the list is hidden and nothing is requested; the reload button repeats
        // this same check later.
        if (NetUtil.checkNet(mContext)) {
            mNonetLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mListView.startHeaderRefresh();
        } else {
            mNonetLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View view) {
        // Only the reload button uses this listener; it reruns the network check from bindData
        // with the status that is already stored.
        switch (view.getId()) {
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

    @Override
    public void onRefresh(int id) {
        // Reloads from the first page for the current status; the model reports back through
        // OnHttpResponse.
        mBalanceListModel.getBalanceList(this, mStatus);
    }

    @Override
    public void onLoadMore(int id) {
        mBalanceListModel.getBalanceListMore(this, mStatus);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void OnHttpResponse(HttpApi api) {
        // The class must match exactly. Both indicators are stopped because either a refresh or a
        // load-more may be waiting.
        if (api.getClass() == EcBalanceListApi.class) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            // The adapter is built only once; later responses point it at the model's current list
            // and ask for a redraw.
            if (mBalanceDetailListAdapter == null) {
                mBalanceDetailListAdapter = new BalanceDetailListAdapter(mContext, mBalanceListModel.balances);
                mListView.setAdapter(mBalanceDetailListAdapter);
            } else {
                mBalanceDetailListAdapter.list = mBalanceListModel.balances;
                mBalanceDetailListAdapter.notifyDataSetChanged();
            }
            // An empty result shows the header's empty message and leaves paging as it was.
            // Otherwise more == 1 enables the pull-to-load footer, and any other value, such as 0,
            // turns it off.
            if (mBalanceListModel.balances.size() == 0) {
                mNoDataLayout.setVisibility(View.VISIBLE);
            } else {
                mNoDataLayout.setVisibility(View.GONE);
                if (mBalanceListModel.more == 1) {
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                }
            }
        }

    }
}
