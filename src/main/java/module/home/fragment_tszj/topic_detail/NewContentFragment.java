/*
 * Shows the newest articles of a topic as a paged list. Nothing is fetched in onCreateView, so the
 * first request happens in onResume. Refresh, resume and a praise reset pageNum to 1, while
 * load-more raises it by one. A response ends both animations, sets the no-more footer and builds
 * the adapter or swaps in the model's list. A returning article detail does no request:
 * onActivityResult patches the matching row of the model's list in place and redraws.
 */
package module.home.fragment_tszj.topic_detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysadex.aiyinsimeng.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.activity_tszj.TopicDetailActivity;
import module.home.adapter_tszj.SelectContentRecyclerAdapter;

import brarilia.model_tszj.RecommendTopicArticlesNewModel;
import brarilia.protocol_tszj.INTEREST_ARTICLE;
import brarilia.protocol_tszj.RecommendTopicArticlesNewApi;

/**
 * The newest articles of one topic (the host activity's int extra "topic_id"), 10 per page, in
 * the same cards as the chosen ones. Each resume reloads page 1, so an article just published
 * into the topic shows; a praise reloads page 1 as well, and the article detail's result copies
 * its counts and flags into the row.
 */
public class NewContentFragment extends Fragment implements HttpApiResponse, SelectContentRecyclerAdapter.OnsuccessRefresh, OnLoadMoreListener, OnRefreshListener {

    private RecyclerView mNewContentRecycler;
    private SelectContentRecyclerAdapter mNewContentRecyclerAdapter;
    private int topic_id;
    private RecommendTopicArticlesNewModel mRecommendTopicArticlesNewModel;
    private SmartRefreshLayout smartRefreshLayout;
    private int pageNum = 1;
    private int pageCount = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_content_fragment, container, false);
        // 0 when the host intent has no "topic_id" extra.
        topic_id = getActivity().getIntent().getIntExtra(TopicDetailActivity.TOPIC_ID, 0);
        mNewContentRecycler = (RecyclerView) view.findViewById(R.id.select_content_recycler);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srl_content);
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setOnRefreshListener(this);
        mNewContentRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecommendTopicArticlesNewModel = new RecommendTopicArticlesNewModel(getActivity());
        // No request here; onResume does the first fetch, so it waits until the fragment is
        // resumed.
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting first makes a later load-more continue from page 2, not from wherever paging
        // stopped.
        pageNum = 1;
        mRecommendTopicArticlesNewModel.getNewArticles(this, pageNum, pageCount, topic_id);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        if (api.getClass() == RecommendTopicArticlesNewApi.class) {
            // finishLoadMoreWithNoMoreData shows the end-of-list state. The else branch clears it
            // after a page-1 reload that has more pages.
            if (mRecommendTopicArticlesNewModel.isFinish) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.setNoMoreData(false);
            }
            if (mNewContentRecyclerAdapter == null) {
                mNewContentRecyclerAdapter = new SelectContentRecyclerAdapter(getActivity(), mRecommendTopicArticlesNewModel.articles);
                mNewContentRecyclerAdapter.setOnSuccessRefresh(this);
                // RecyclerView only allows stable ids to be switched on before the adapter has
                // observers, so this must come before setAdapter.
                mNewContentRecyclerAdapter.setHasStableIds(true);
                mNewContentRecycler.setAdapter(mNewContentRecyclerAdapter);
            } else {
                // Points the adapter at the model's current list object before redrawing.
                mNewContentRecyclerAdapter.mINTEREST_articles = mRecommendTopicArticlesNewModel.articles;
                mNewContentRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSuccess() {
        // A praise reported by a card reloads from page 1, so paging restarts.
        pageNum = 1;
        mRecommendTopicArticlesNewModel.getNewArticles(this, pageNum, pageCount, topic_id);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // For example, after page 2 this requests page 3 of 10 rows.
        pageNum++;
        mRecommendTopicArticlesNewModel.getNewArticles(this, pageNum, pageCount, topic_id);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        mRecommendTopicArticlesNewModel.getNewArticles(this, pageNum, pageCount, topic_id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled results, results with no data, and results that come back before the
        // first page has built the adapter.
        if (resultCode != Activity.RESULT_OK || data == null || mNewContentRecyclerAdapter == null) {
            return;
        }
        // Expects a bundle extra "bundle" holding a Serializable "article"; the row is matched by
        // id.
        INTEREST_ARTICLE article = (INTEREST_ARTICLE) data.getBundleExtra("bundle").getSerializable("article");
        // Scans the loaded rows in order and stops at the first with the same id. If no row
        // matches, nothing changes, but the list is still redrawn.
        for (INTEREST_ARTICLE row : mRecommendTopicArticlesNewModel.articles) {
            if (row.id == article.id) {
                // Only counts and this user's flags are copied; title, images and author stay as
                // loaded.
                row.praise_count = article.praise_count;
                row.favorite_count = article.favorite_count;
                row.favorite_4_me = article.favorite_4_me;
                row.praised_4_me = article.praised_4_me;
                row.discuss_count = article.discuss_count;
                row.interest_4_me = article.interest_4_me;
                break;
            }
        }
        mNewContentRecyclerAdapter.notifyDataSetChanged();
    }
}
