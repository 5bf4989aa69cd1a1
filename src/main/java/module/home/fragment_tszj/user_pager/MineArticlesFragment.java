package module.home.fragment_tszj.user_pager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sysadex.aiyinsimeng.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.home.adapter_tszj.SearchArticleAdapter;

import brarilia.SESSION;
import brarilia.model_tszj.MineArticlesModel;
import brarilia.model_tszj.UserArticleFavoriteListModel;
import brarilia.model_tszj.UserArticlePublishListModel;
import brarilia.protocol_tszj.FAVORITE_ARTICLE;
import brarilia.protocol_tszj.MineArticlesApi;
import brarilia.protocol_tszj.MineCollectAllArticlesApi;
import brarilia.protocol_tszj.PUBLISH_ARTICLE;
import brarilia.protocol_tszj.SearchArticleData;
import brarilia.protocol_tszj.UserArticleFavoriteListApi;
import brarilia.protocol_tszj.UserArticlePublishListApi;

/**
 * A tab of the user's page: the articles the user published (TYPE_PUBLISH) or added to favourites
 * (TYPE_FAVORITE), as article cards (praise, author, detail). One's own lists come from
 * MineArticlesModel, another user's from UserArticlePublishListModel / UserArticleFavoriteListModel.
 * Pull to refresh, load more.
 */
public class MineArticlesFragment extends Fragment implements HttpApiResponse, OnRefreshListener, OnLoadMoreListener {
    public static final String UID = "uid";
    public static final String TYPE = "type";
    public static final int TYPE_PUBLISH = 0;
    public static final int TYPE_FAVORITE = 1;
    private static final int PER_PAGE = 10;

    private int mUserId;
    private int mType;
    private int mPage = 1;
    private boolean mFinish;
    private ArrayList<SearchArticleData> mArticles = new ArrayList<>();
    private SearchArticleAdapter mAdapter;

    private MineArticlesModel mMineArticlesModel;
    private UserArticlePublishListModel mPublishListModel;
    private UserArticleFavoriteListModel mFavoriteListModel;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout mNoData;

    public static MineArticlesFragment newInstance(int uid, int type) {
        MineArticlesFragment fragment = new MineArticlesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(UID, uid);
        bundle.putInt(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_list_fragment, container, false);
        mUserId = getArguments().getInt(UID);
        mType = getArguments().getInt(TYPE);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srl_mine_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mine_list_recycler);
        mNoData = (LinearLayout) view.findViewById(R.id.ll_no_data);
        ((TextView) view.findViewById(R.id.mine_list_no_data)).setText(
                mType == TYPE_PUBLISH ? R.string.mine_page_no_articles : R.string.mine_page_no_favorites);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new SearchArticleAdapter(getActivity(), mArticles);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        mMineArticlesModel = new MineArticlesModel(getActivity());
        mPublishListModel = new UserArticlePublishListModel(getActivity());
        mFavoriteListModel = new UserArticleFavoriteListModel(getActivity());
        load(1);
        return view;
    }

    private void load(int page) {
        mPage = page;
        boolean mine = SESSION.getInstance().getIsLogin() && mUserId == SESSION.getInstance().getUserId();
        if (mType == TYPE_PUBLISH) {
            if (mine) {
                mMineArticlesModel.getMineArticles(this, page, PER_PAGE);
            } else {
                mPublishListModel.getPublishArticleList(this, mUserId, page, PER_PAGE);
            }
        } else {
            if (mine) {
                mMineArticlesModel.getMineCollectArticles(this, page, PER_PAGE);
            } else {
                mFavoriteListModel.getFavoriteArticleList(this, mUserId, page, PER_PAGE);
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        load(1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (mFinish) {
            mRefreshLayout.finishLoadMore();
        } else {
            load(mPage + 1);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (getActivity() == null) {
            return;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (api.getClass() == MineArticlesApi.class || api.getClass() == MineCollectAllArticlesApi.class) {
            mArticles.clear();
            for (FAVORITE_ARTICLE article : mMineArticlesModel.articles) {
                mArticles.add(toCard(article));
            }
            mFinish = mMineArticlesModel.isFinish;
        } else if (api.getClass() == UserArticleFavoriteListApi.class) {
            mArticles.clear();
            for (FAVORITE_ARTICLE article : mFavoriteListModel.articles) {
                mArticles.add(toCard(article));
            }
            mFinish = mFavoriteListModel.isFinish;
        } else if (api.getClass() == UserArticlePublishListApi.class) {
            // The model keeps only the page it received last.
            if (mPage == 1) {
                mArticles.clear();
            }
            for (PUBLISH_ARTICLE article : mPublishListModel.mArticles) {
                mArticles.add(toCard(article));
            }
            mFinish = mPublishListModel.more == 0;
        } else {
            return;
        }
        mAdapter.notifyDataSetChanged();
        mNoData.setVisibility(mArticles.isEmpty() ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(mArticles.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private static SearchArticleData toCard(FAVORITE_ARTICLE article) {
        SearchArticleData card = new SearchArticleData();
        card.id = article.id;
        card.title = article.title;
        card.article_img = article.img_url;
        card.user_id = article.user_id;
        card.user_img = article.user_img;
        card.user_nick = article.user_nick;
        card.praise_count = article.praise_count;
        card.is_praised = article.praised_4_me;
        card.cover_url = article.cover_url;
        card.play_url = article.play_url;
        card.ptype = article.ptype == 1;
        return card;
    }

    private static SearchArticleData toCard(PUBLISH_ARTICLE article) {
        SearchArticleData card = new SearchArticleData();
        card.id = article.id;
        card.title = article.title;
        card.article_img = article.img_url;
        card.user_id = article.user_id;
        card.user_img = article.user_img;
        card.user_nick = article.user_nick;
        card.praise_count = article.praise_count;
        card.is_praised = article.praised_4_me;
        card.cover_url = article.cover_url;
        card.play_url = article.play_url;
        card.ptype = article.ptype == 1;
        return card;
    }
}
