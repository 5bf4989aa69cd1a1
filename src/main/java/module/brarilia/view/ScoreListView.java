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

import module.brarilia.adapter.ScoreListAdapter;

import brarilia.model.ScoreHistoryListModel;
import brarilia.protocol.EcScoreHistoryListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * One page of the score screen (root of score_list_xml): the changes of the user's score, all,
 * income or expense, newest first, with pull-to-refresh and load-more. Built in code (no
 * children) it holds nothing and bindDate does nothing.
 */
public class ScoreListView extends LinearLayout implements View.OnClickListener, IXListViewListener, HttpApiResponse {
    private Context mContext;
    private XListView mListView;
    private ScoreListAdapter mAdapter;
    private ScoreHistoryListModel mScoreHistoryListModel;
    private View mHeaderView;
    private View mNoDataLayout;
    private TextView mEmptyTips;
    private ImageView mEmptyImg;
    private View mNonetLayout;
    private TextView mReload;
    /**
     * 0 all, 1 income, 2 expense (the ENUM_BALANCE_STATUS values).
     */
    private int mType;

    public ScoreListView(Context context) {
        this(context, null);
    }

    public ScoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        mScoreHistoryListModel = new ScoreHistoryListModel(mContext);
        mListView = (XListView) findViewById(R.id.score_listview);
        // The empty state is a list header, so pull-to-refresh still works on an empty page.
        mHeaderView = View.inflate(mContext, R.layout.no_score_layout, null);
        mNoDataLayout = mHeaderView.findViewById(R.id.no_score);
        mEmptyTips = (TextView) mHeaderView.findViewById(R.id.no_score_tips);
        mEmptyImg = (ImageView) mHeaderView.findViewById(R.id.no_score_img);
        mNonetLayout = findViewById(R.id.no_network);
        mReload = (TextView) findViewById(R.id.not_network_reload);
        mReload.setOnClickListener(this);

        mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getScoreYellowIcon());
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
     * Lists the score changes of type (0 all, 1 income, 2 expense) from the first page. Offline,
     * the no-network panel shows instead and its reload button retries.
     */
    public void bindDate(int type) {
        mType = type;
        if (mListView == null) {
            return;
        }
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
                bindDate(mType);
                break;
        }
    }

    @Override
    public void onRefresh(int id) {
        mScoreHistoryListModel.getScoreHistory(this, mType);
    }

    @Override
    public void onLoadMore(int id) {
        mScoreHistoryListModel.getScoreHistoryMore(this, mType);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcScoreHistoryListApi.class) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            if (mAdapter == null) {
                mAdapter = new ScoreListAdapter(mContext, mScoreHistoryListModel.history);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.list = mScoreHistoryListModel.history;
                mAdapter.notifyDataSetChanged();
            }
            if (mScoreHistoryListModel.history.size() == 0) {
                mNoDataLayout.setVisibility(View.VISIBLE);
                mListView.setPullLoadEnable(false);
            } else {
                mNoDataLayout.setVisibility(View.GONE);
                mListView.setPullLoadEnable(mScoreHistoryListModel.more == 1);
            }
        }
    }
}
