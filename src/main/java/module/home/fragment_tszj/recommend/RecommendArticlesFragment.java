/*
 * Shows one paged list of recommended articles and picks its request from the kind argument.
 * onCreateView reads the arguments and calls load(1), which sends one of three model requests. The
 * model answers through OnHttpResponse. That callback ends the refresh and load-more animations
 * and turns load-more off once the model reports it is finished. The first answer builds the
 * adapter over the model's list, and every later answer only calls notifyDataSetChanged on that
 * adapter. Refresh, praise and load-more all go back through load, and mPage is the state they
 * share.
 */
package module.home.fragment_tszj.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sysadex.aiyinsimeng.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.activity_tszj.ImgDetailActivity;
import module.home.adapter_tszj.AllItemRecyclerAdapter;
import module.home.adapter_tszj.AttentionAdapter;
import module.home.adapter_tszj.SelectContentRecyclerAdapter;
import module.home.inter_tszj.OnItemListner;

import brarilia.model_tszj.RecommendArticlesModel;

/**
 * A recommended article list (pull to refresh, load more): KIND_ALL all recommended articles,
 * KIND_BEIJING Beijing's (both as AllItemRecyclerAdapter cards, a card opens the article), or
 * KIND_ABOUT the articles of the argument LABEL (SelectContentRecyclerAdapter cards). A praise
 * from a card reloads the first page.
 */
public class RecommendArticlesFragment extends Fragment implements HttpApiResponse, OnLoadMoreListener,
        OnRefreshListener, OnItemListner, AttentionAdapter.OnsuccessRefresh, SelectContentRecyclerAdapter.OnsuccessRefresh {

    /**
     * Argument keys; onCreateView reads both from getArguments(), so only an instance built by
     * newInstance has them.
     */
    public static final String KIND = "kind";
    public static final String LABEL = "label";
    /**
     * In load, any kind other than "about" or "bj", null included, falls through to recommendAll.
     */
    public static final String KIND_ALL = "all";
    public static final String KIND_BEIJING = "bj";
    public static final String KIND_ABOUT = "about";
    /**
     * Page size sent with every request.
     */
    private static final int PER_PAGE = 10;

    private String mKind;
    private String mLabel;
    /**
     * load sets this when the request is sent, not when it answers, and load-more asks for one
     * more than it.
     */
    private int mPage = 1;
    private RecommendArticlesModel mModel;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecycler;
    /**
     * Null until the first response; whether it is null decides if a response builds an adapter or
     * only refreshes it.
     */
    private RecyclerView.Adapter<?> mAdapter;

    public static RecommendArticlesFragment newInstance(String kind, String label) {
        RecommendArticlesFragment fragment = new RecommendArticlesFragment();
        Bundle args = new Bundle();
        args.putString(KIND, kind);
        args.putString(LABEL, label);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_content_fragment, container, false);
        mKind = getArguments().getString(KIND);
        mLabel = getArguments().getString(LABEL);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srl_content);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mRecycler = (RecyclerView) view.findViewById(R.id.select_content_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mModel = new RecommendArticlesModel(getActivity());
        // The first page is fetched again each time the view is created.
        load(1);
        return view;
    }

    /**
     * Sends one request for the given page. For example, kind "bj" and page 2 call
     * recommendBeiJing(this, 2, 10).
     */
    private void load(int page) {
        mPage = page;
        if (KIND_ABOUT.equals(mKind)) {
            mModel.aboutPage(this, mLabel, page, PER_PAGE);
        } else if (KIND_BEIJING.equals(mKind)) {
            mModel.recommendBeiJing(this, page, PER_PAGE);
        } else {
            mModel.recommendAll(this, page, PER_PAGE);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Both animations are ended whichever gesture started the request, since the fragment does
        // not track which one did.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.setEnableLoadMore(!mModel.isFinish);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else if (KIND_ABOUT.equals(mKind)) {
            SelectContentRecyclerAdapter adapter = new SelectContentRecyclerAdapter(getActivity(), mModel.aboutArticles);
            adapter.setOnSuccessRefresh(this);
            mRecycler.setAdapter(mAdapter = adapter);
        } else {
            AllItemRecyclerAdapter adapter = new AllItemRecyclerAdapter(getActivity(), mModel.articles);
            adapter.setOnItemListner(this);
            adapter.setOnSuccessRefresh(this);
            mRecycler.setAdapter(mAdapter = adapter);
        }
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getActivity(), ImgDetailActivity.class);
        // position indexes mModel.articles, the list the AllItemRecyclerAdapter was built with.
        intent.putExtra("id", mModel.articles.get(position).id);
        startActivity(intent);
    }

    @Override
    public void onSuccess() {
        // Going back through load resets mPage to 1, so the next load-more asks for page 2 again.
        load(1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        load(1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // For example, after pages 1 to 3 have loaded, this asks for page 4.
        load(mPage + 1);
    }
}
