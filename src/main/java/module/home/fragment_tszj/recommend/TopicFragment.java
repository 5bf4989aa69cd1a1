/*
 * Shows a list of recommended topics in a RecyclerView inside a pull-to-refresh layout, loading
 * them page by page through RecommendTopicListModel with this fragment as the callback.
 * onCreateView, onRefresh and onLoadMore each send a request. OnHttpResponse then closes the
 * indicators, sets the footer from the model's isFinish flag and binds the model's topics list to
 * the adapter. pageNum is the shared paging state: refresh sets it back to 1, load-more raises it,
 * and view creation uses it to size one combined first page.
 */
package module.home.fragment_tszj.recommend;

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

import module.home.adapter_tszj.TopicRecyclerAdapter;

import brarilia.model_tszj.RecommendTopicListModel;
import brarilia.protocol_tszj.RecommendTopicListApi;

public class TopicFragment extends Fragment implements HttpApiResponse, OnRefreshListener, OnLoadMoreListener {


    private View mView;
    private RecyclerView mTopicRecycler;
    private TopicRecyclerAdapter mTopicRecyclerAdapter;
    public RecommendTopicListModel mRecommendTopicListModel;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * pageNum is the last page asked for and pageCount the page size. For example, after two
     * load-mores pageNum is 3, so a recreated view asks for page 1 with 3 * 10 = 30 items.
     */
    private int pageNum = 1;
    private int pageCount = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_topic_fragment, container, false);
        mTopicRecycler = (RecyclerView) mView.findViewById(R.id.topic_recycler);
        // The adapter is a fragment field, so it outlives a destroyed view; reattaching it lets
        // the old rows show before the new response arrives.
        if (mTopicRecyclerAdapter != null) {
            mTopicRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            mTopicRecycler.setAdapter(mTopicRecyclerAdapter);
        }
        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.srl_topic);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        // A recreated view asks for every page shown so far in one page.
        mRecommendTopicListModel = new RecommendTopicListModel(getActivity());
        mRecommendTopicListModel.getTopicList(this, 1, pageNum * pageCount);
        return mView;
    }


    @Override
    public void OnHttpResponse(HttpApi api) {
        // Both indicators are closed because the callback does not say whether a refresh or a
        // load-more started the request.
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
        // The exact class is compared, so a subclass of RecommendTopicListApi would not match.
        if (api.getClass() == RecommendTopicListApi.class) {
            // When the model reports the end, the footer stays in its no-more-data state and
            // follows the content; otherwise that state is cleared so load-more works again after
            // a refresh.
            if (mRecommendTopicListModel.isFinish == true) {
                //全部加载完毕
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
            } else {
                //数据没有加载完毕
                smartRefreshLayout.setNoMoreData(false);
                smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(false);
            }
            // The layout manager and adapter are set up on the first response only (a recreated
            // view gets them in onCreateView); later responses point the adapter at the model's
            // current topics list and redraw all rows.
            if (mTopicRecyclerAdapter == null) {
                mTopicRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                mTopicRecyclerAdapter = new TopicRecyclerAdapter(getActivity(), mRecommendTopicListModel.topics);
                mTopicRecycler.setAdapter(mTopicRecyclerAdapter);
            } else {
                mTopicRecyclerAdapter.mTOPIC_infos = mRecommendTopicListModel.topics;
                mTopicRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh starts over at page 1 with the normal page size.
        pageNum = 1;
        mRecommendTopicListModel.getTopicList(this, pageNum, pageCount);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // pageNum is raised before the request is sent, so from 1 the request asks for page 2 of
        // size 10.
        pageNum++;
        mRecommendTopicListModel.getTopicList(this, pageNum, pageCount);
    }
}
