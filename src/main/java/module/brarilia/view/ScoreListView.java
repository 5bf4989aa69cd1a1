package module.brarilia.view;

import android.content.Context;
import android.util.AttributeSet;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.network.wrapper.HttpApi;

import module.brarilia.adapter.ScoreListAdapter;

import brarilia.model.ScoreHistoryListModel;
import brarilia.protocol.EcScoreHistoryListApi;

/**
 * One page of the score screen (root of score_list_xml): the changes of the user's score, all,
 * income or expense, newest first, with pull-to-refresh and load-more. Built in code (no
 * children) it holds nothing and bindDate does nothing.
 */
public class ScoreListView extends PagedListView {
    private ScoreListAdapter mAdapter;
    private ScoreHistoryListModel mScoreHistoryListModel;
    /**
     * 0 all, 1 income, 2 expense (the ENUM_BALANCE_STATUS values).
     */
    private int mType;

    public ScoreListView(Context context) {
        this(context, null);
    }

    public ScoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mScoreHistoryListModel = new ScoreHistoryListModel(mContext);
        initList(R.id.score_listview, R.layout.no_score_layout, R.id.no_score, R.id.no_score_tips,
                R.id.no_score_img, ThemeCenter.getInstance().getScoreYellowIcon());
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
        load();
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
            if (mAdapter == null) {
                mAdapter = new ScoreListAdapter(mContext, mScoreHistoryListModel.history);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.list = mScoreHistoryListModel.history;
                mAdapter.notifyDataSetChanged();
            }
            showPage(mScoreHistoryListModel.history.size() == 0, mScoreHistoryListModel.more == 1);
        }
    }
}
