/*
 * Shows the featured articles of one topic, whose id is read from the host activity's intent extra
 * "topic_id" (0 when absent). Requests go through RecommendTopicArticlesChoicenessModel with this
 * fragment as the callback, and OnHttpResponse builds or redraws the adapter over the model's
 * articles list. The adapter calls onSuccess to reload from page 1, and refresh and load-more page
 * through pageNum. onActivityResult copies the counters of an article returned by another screen
 * into the matching list entry. onResume creates the model that the refresh, load-more and result
 * handlers use, so it has to run before any of them.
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

import module.home.adapter_tszj.SelectContentRecyclerAdapter;

import brarilia.model_tszj.RecommendTopicArticlesChoicenessModel;
import brarilia.protocol_tszj.INTEREST_ARTICLE;
import brarilia.protocol_tszj.RecommendTopicArticlesChoicenessApi;

public class SelectContentFragment extends Fragment implements HttpApiResponse, SelectContentRecyclerAdapter.OnsuccessRefresh, OnLoadMoreListener, OnRefreshListener {

    private RecyclerView mSelectContentRecycler;
    private SelectContentRecyclerAdapter mSelectContentRecyclerAdapter;
    private View mView;
    private int topic_id;
    private RecommendTopicArticlesChoicenessModel mRecommendTopicArticlesChoicenessModel;
    private SmartRefreshLayout smartRefreshLayout;
    private int pageNum = 1;
    /**
     * Five articles per page, the same size that onSuccess requests.
     */
    private int pageCount = 5;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.select_content_fragment, container, false);
        topic_id = getActivity().getIntent().getIntExtra("topic_id", 0);
        mSelectContentRecycler = (RecyclerView) mView.findViewById(R.id.select_content_recycler);
        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.srl_content);
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Only the layout manager is set here; the adapter is attached when the first response
        // arrives.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSelectContentRecycler.setLayoutManager(linearLayoutManager);
        return mView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume builds a new model and requests pages 1 to pageNum in one page; clearing the
        // adapter makes the next response build a fresh one over the new model's list.
        mRecommendTopicArticlesChoicenessModel = new RecommendTopicArticlesChoicenessModel(getActivity());
        mRecommendTopicArticlesChoicenessModel.getChoiceArticles(this, 1, pageNum * pageCount, topic_id);
        mSelectContentRecyclerAdapter = null;
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Both indicators are closed because either a refresh or a load-more may have sent the
        // request.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        if (api.getClass() == RecommendTopicArticlesChoicenessApi.class) {
            if (mSelectContentRecyclerAdapter == null) {
                mSelectContentRecyclerAdapter = new SelectContentRecyclerAdapter(getActivity(), mRecommendTopicArticlesChoicenessModel.articles);
                mSelectContentRecyclerAdapter.setOnSuccessRefresh(this);
                // This has to come before setAdapter, because RecyclerView rejects a change to
                // stable ids once the adapter has registered observers.
                mSelectContentRecyclerAdapter.setHasStableIds(true);
                mSelectContentRecycler.setAdapter(mSelectContentRecyclerAdapter);
            } else {
                // The adapter is pointed at the current model's list, which after onSuccess
                // belongs to a newly created model.
                mSelectContentRecyclerAdapter.mINTEREST_articles = mRecommendTopicArticlesChoicenessModel.articles;
                mSelectContentRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSuccess() {
        // Always reloads page 1 with 5 items on a new model, so a later load-more asks for page 2.
        pageNum = 1;
        // The adapter is not cleared here, unlike in onResume, so the response takes the redraw
        // branch, and later refresh and load-more calls go to this new model.
        mRecommendTopicArticlesChoicenessModel = new
                RecommendTopicArticlesChoicenessModel(getActivity());
        mRecommendTopicArticlesChoicenessModel.getChoiceArticles(this, 1, 5, topic_id);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageNum++;
        // With pageCount 5, moving from pageNum 1 to 2 requests the second page of five.
        mRecommendTopicArticlesChoicenessModel.getChoiceArticles(this, pageNum, pageCount, topic_id);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh goes back to page 1 on the current model without replacing it.
        pageNum = 1;
        mRecommendTopicArticlesChoicenessModel.getChoiceArticles(
                this,
                pageNum,
                pageCount,
                topic_id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data is applied; any other result returns before the
        // redraw.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The result is expected to hold a bundle extra "bundle" with a Serializable
            // "article"; the list entry is matched by id.
            Bundle bundle = data.getBundleExtra("bundle");
            INTEREST_ARTICLE article = (INTEREST_ARTICLE) bundle.getSerializable("article");
            // The loop stops at the first entry whose id matches; when none matches, nothing is
            // changed but the list is still redrawn.
            for (int i = 0; i < mRecommendTopicArticlesChoicenessModel.articles.size(); ++i) {
                if (mRecommendTopicArticlesChoicenessModel.articles.get(i).id == article.id) {
                    mRecommendTopicArticlesChoicenessModel.articles.get(i).praise_count = article.praise_count;
                    mRecommendTopicArticlesChoicenessModel.articles.get(i).favorite_count = article.favorite_count;
                    mRecommendTopicArticlesChoicenessModel.articles.get(i).favorite_4_me = article.favorite_4_me;
                    mRecommendTopicArticlesChoicenessModel.articles.get(i).praised_4_me = article.praised_4_me;
                    mRecommendTopicArticlesChoicenessModel.articles.get(i).discuss_count = article.discuss_count;
                    mRecommendTopicArticlesChoicenessModel.articles.get(i).interest_4_me = article.interest_4_me;
                    break;
                }
            }
        } else {
            return;
        }
        // Every row is redrawn so that the copied counts appear.
        mSelectContentRecyclerAdapter.notifyDataSetChanged();
    }
}
