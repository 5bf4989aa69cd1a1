/*
 * Shows a paged list of the users who joined a topic. The first page is requested when the view is
 * created. Pull to refresh resets pageNum to 1, and load-more raises it by one, before each asks
 * the model again. Every response ends both animations. A join-user response also sets the
 * no-more-data footer from the model's isFinish. It then either builds the adapter over the
 * model's users or points the adapter at the model's current list and redraws.
 */
package module.home.fragment_tszj.topic_detail;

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
import module.home.adapter_tszj.AttentionInterestedRecyclerAdapter;

import brarilia.model_tszj.RecommendJoinTopicUserModel;
import brarilia.protocol_tszj.RecommendJoinTopicUserListApi;

/**
 * The users who joined one topic (the host activity's int extra "topic_id"), 10 per page, with
 * their article and fan counts and the follow button.
 */
public class JoinUserFragment extends Fragment implements HttpApiResponse, OnLoadMoreListener, OnRefreshListener {

    private RecyclerView mJoinUserRecycler;
    private AttentionInterestedRecyclerAdapter mJoinUserAdapter;
    /**
     * Defaults to 0 when the host intent carries no "topic_id" extra.
     */
    private int topic_id;
    private RecommendJoinTopicUserModel mRecommendJoinTopicUserModel;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * The next page to request; refresh and load-more both change it before calling the model.
     */
    private int pageNum = 1;
    private int pageCount = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.join_user_fragment, container, false);
        // Read from the host activity's intent, not from fragment arguments, so the host must
        // carry the extra.
        topic_id = getActivity().getIntent().getIntExtra(TopicDetailActivity.TOPIC_ID, 0);
        mJoinUserRecycler = (RecyclerView) view.findViewById(R.id.join_user_recycler);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srl_join_user);
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setOnRefreshListener(this);
        mJoinUserRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecommendJoinTopicUserModel = new RecommendJoinTopicUserModel(getActivity());
        mRecommendJoinTopicUserModel.getJoinUsers(this, pageNum, pageCount, topic_id);
        return view;
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Both are ended on every response, whichever gesture started the request.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        // Exact class match, so a response from any other request, a subclass included, changes
        // nothing below.
        if (api.getClass() == RecommendJoinTopicUserListApi.class) {
            if (mRecommendJoinTopicUserModel.isFinish) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                // Clears an end-of-list state left by an earlier finished load, so after a refresh
                // that has more pages, load-more works again.
                smartRefreshLayout.setNoMoreData(false);
            }
            if (mJoinUserAdapter == null) {
                mJoinUserAdapter = new AttentionInterestedRecyclerAdapter(getActivity(), mRecommendJoinTopicUserModel.users);
                mJoinUserRecycler.setAdapter(mJoinUserAdapter);
            } else {
                // Swaps in whatever list object the model holds now before redrawing.
                mJoinUserAdapter.mINTEREST_user_info = mRecommendJoinTopicUserModel.users;
                mJoinUserAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Raised before the request; for example, after page 1 this asks for page 2 with 10 per
        // page.
        pageNum++;
        mRecommendJoinTopicUserModel.getJoinUsers(this, pageNum, pageCount, topic_id);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        mRecommendJoinTopicUserModel.getJoinUsers(this, pageNum, pageCount, topic_id);
    }
}
