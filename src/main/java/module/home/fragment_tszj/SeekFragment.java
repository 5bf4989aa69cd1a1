/*
 * Searches by keyword in one of three kinds. Each kind has its own model, result list and
 * RecyclerView adapter, all made in onCreateView, and showResults swaps them into one
 * RecyclerView. mTab picks the kind for every load and load more. mKeyword is set only by search
 * and gates refresh, load more and searching again on a tab change. Replies are told apart by api
 * class: each copies its model's results into its kind's list, and is shown only if that kind is
 * still the chosen tab. The hot words are fetched once, when the view is made.
 */
package module.home.fragment_tszj;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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

import module.home.activity_tszj.SeekActivity;
import module.home.adapter_tszj.SearchArticleAdapter;
import module.home.adapter_tszj.SeekGoodsAdapter;
import module.home.adapter_tszj.SeekUsersAdapter;

import brarilia.model_tszj.SearchArticleModel;
import brarilia.model_tszj.SearchGoodsModel;
import brarilia.model_tszj.SearchHotwordModel;
import brarilia.model_tszj.SearchUserModel;
import brarilia.protocol.PRODUCT;
import brarilia.protocol_tszj.INTEREST_USER_INFO;
import brarilia.protocol_tszj.SearchArticleApi;
import brarilia.protocol_tszj.SearchArticleData;
import brarilia.protocol_tszj.SearchGoodsApi;
import brarilia.protocol_tszj.SearchHotwordApi;
import brarilia.protocol_tszj.SearchUserApi;

import uikit.component.ToastUtil;

/**
 * 搜索 (SeekActivity): a keyword searches goods, articles or users, the kind chosen by the tabs
 * (first the one of the "from_page" argument: articles for SeekActivity.FROM_PAGE_ARTICLE, else
 * goods). Before a search the hot words show; a hot word searches itself. An empty keyword is
 * refused with a toast and nothing is sent. Results load more as the list scrolls.
 */
public class SeekFragment extends Fragment implements HttpApiResponse, View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    /**
     * The tab indices are also the positions of the tab views in mTabs, which bindTabs relies on.
     */
    private static final int TAB_GOODS = 0;
    private static final int TAB_ARTICLE = 1;
    private static final int TAB_USER = 2;
    private static final int PER_PAGE = 10;

    private EditText mKeywordView;
    private TextView[] mTabs;
    private View mHotLayout;
    private LinearLayout mHotwords;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout mNoData;

    private int mTab = TAB_GOODS;
    /** The keyword searched last, null before the first search. */
    private String mKeyword;
    /**
     * The page of the last request for the current kind; load more asks for the one after it.
     */
    private int mPage = 1;

    private SearchHotwordModel mHotwordModel;
    private SearchGoodsModel mGoodsModel;
    private SearchArticleModel mArticleModel;
    private SearchUserModel mUserModel;

    /**
     * The lists the adapters hold; they are refilled in place on each reply and never replaced.
     */
    private ArrayList<PRODUCT> mProducts = new ArrayList<>();
    private ArrayList<SearchArticleData> mArticles = new ArrayList<>();
    private ArrayList<INTEREST_USER_INFO> mUsers = new ArrayList<>();
    private SeekGoodsAdapter mGoodsAdapter;
    private SearchArticleAdapter mArticleAdapter;
    private SeekUsersAdapter mUsersAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.seek_fragment, container, false);
        // With no arguments, or with any other from_page, the goods tab comes first.
        String fromPage = getArguments() == null ? null : getArguments().getString(SeekActivity.FROM_PAGE);
        mTab = SeekActivity.FROM_PAGE_ARTICLE.equals(fromPage) ? TAB_ARTICLE : TAB_GOODS;

        view.findViewById(R.id.seek_back).setOnClickListener(this);
        view.findViewById(R.id.seek_search).setOnClickListener(this);
        mKeywordView = (EditText) view.findViewById(R.id.seek_keyword);
        mKeywordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action runs the same search as the button; any other
                // action is left to the system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        mTabs = new TextView[]{
                (TextView) view.findViewById(R.id.seek_tab_goods),
                (TextView) view.findViewById(R.id.seek_tab_article),
                (TextView) view.findViewById(R.id.seek_tab_user)};
        // All three tabs share onClick, which maps their ids to tab indices.
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        mHotLayout = view.findViewById(R.id.seek_hot_layout);
        mHotwords = (LinearLayout) view.findViewById(R.id.seek_hotwords);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srl_seek);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.seek_recycler);
        mNoData = (LinearLayout) view.findViewById(R.id.ll_no_data);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        mGoodsAdapter = new SeekGoodsAdapter(getActivity(), mProducts);
        mArticleAdapter = new SearchArticleAdapter(getActivity(), mArticles);
        mUsersAdapter = new SeekUsersAdapter(getActivity(), mUsers);
        mHotwordModel = new SearchHotwordModel(getActivity());
        mGoodsModel = new SearchGoodsModel(getActivity());
        mArticleModel = new SearchArticleModel(getActivity());
        mUserModel = new SearchUserModel(getActivity());

        // Marks the starting tab before anything is searched.
        bindTabs();
        mHotwordModel.getHotwords(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.seek_back:
                getActivity().finish();
                break;
            case R.id.seek_search:
                search();
                break;
            case R.id.seek_tab_goods:
                selectTab(TAB_GOODS);
                break;
            case R.id.seek_tab_article:
                selectTab(TAB_ARTICLE);
                break;
            case R.id.seek_tab_user:
                selectTab(TAB_USER);
                break;
            default:
                break;
        }
    }

    /** Searches the keyword of the search bar in the chosen kind; an empty one is refused. */
    private void search() {
        String keyword = mKeywordView.getText().toString().trim();
        if (keyword.length() == 0) {
            ToastUtil.toastShow(getActivity(), R.string.seek_no_keyword);
            return;
        }
        mKeyword = keyword;
        // The hot words are hidden at the first search, and nothing in this fragment shows them
        // again.
        mHotLayout.setVisibility(View.GONE);
        // The current list shows at once, possibly with earlier results, until the reply replaces
        // it.
        showResults();
        load(1);
    }

    /** The kind of results; after a search the keyword is searched again in it. */
    private void selectTab(int tab) {
        // Tapping the tab already chosen does nothing and sends no request.
        if (tab == mTab) {
            return;
        }
        mTab = tab;
        bindTabs();
        // Before any search, changing tabs only restyles them.
        if (mKeyword != null) {
            showResults();
            load(1);
        }
    }

    private void bindTabs() {
        for (int i = 0; i < mTabs.length; i++) {
            // The tab whose index equals mTab is selected and coloured, and the others are grey.
            mTabs[i].setSelected(i == mTab);
            mTabs[i].setTextColor(getResources().getColor(i == mTab ? R.color.primary_color : R.color.text_gray_color));
        }
    }

    /** The current kind's list (as loaded so far) in the result view. */
    private void showResults() {
        RecyclerView.Adapter adapter;
        int size;
        if (mTab == TAB_GOODS) {
            adapter = mGoodsAdapter;
            size = mProducts.size();
        } else if (mTab == TAB_ARTICLE) {
            adapter = mArticleAdapter;
            size = mArticles.size();
        } else {
            adapter = mUsersAdapter;
            size = mUsers.size();
        }
        // The adapter is swapped only when the kind changes, so the same adapter is never set
        // again.
        if (mRecyclerView.getAdapter() != adapter) {
            mRecyclerView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        mRefreshLayout.setVisibility(View.VISIBLE);
        // The no-data view is hidden here; OnHttpResponse shows it again once a reply comes back
        // empty.
        mNoData.setVisibility(View.GONE);
        // An empty list hides the RecyclerView but keeps the refresh layout visible.
        if (size == 0) {
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void load(int page) {
        // Stored before the request so load more continues from it. The keyword sent is the last
        // one searched, not the current text of the bar.
        mPage = page;
        if (mTab == TAB_GOODS) {
            mGoodsModel.searchGoods(this, mKeyword, page, PER_PAGE);
        } else if (mTab == TAB_ARTICLE) {
            mArticleModel.searchArticle(this, mKeyword, page, PER_PAGE);
        } else {
            mUserModel.getSearchUser(this, mKeyword, page, PER_PAGE);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Before any search there is nothing to refresh, so the spinner stops at once.
        if (mKeyword == null) {
            mRefreshLayout.finishRefresh();
            return;
        }
        load(1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Each kind's model keeps its own end flag, so the check follows the current tab.
        boolean finish;
        if (mTab == TAB_GOODS) {
            finish = mGoodsModel.isFinish;
        } else if (mTab == TAB_ARTICLE) {
            finish = mArticleModel.isFinish;
        } else {
            finish = mUserModel.isFinish;
        }
        if (mKeyword == null || finish) {
            mRefreshLayout.finishLoadMore();
        } else {
            load(mPage + 1);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // A reply after the fragment has left its activity is dropped.
        if (getActivity() == null) {
            return;
        }
        if (api.getClass() == SearchHotwordApi.class) {
            bindHotwords();
            return;
        }
        int tab;
        if (api.getClass() == SearchGoodsApi.class) {
            tab = TAB_GOODS;
            // A kind's list is filled even when its tab is no longer chosen, so switching back
            // shows those results at once.
            mProducts.clear();
            mProducts.addAll(mGoodsModel.products);
        } else if (api.getClass() == SearchArticleApi.class) {
            tab = TAB_ARTICLE;
            mArticles.clear();
            mArticles.addAll(mArticleModel.articles);
        } else if (api.getClass() == SearchUserApi.class) {
            tab = TAB_USER;
            mUsers.clear();
            mUsers.addAll(mUserModel.users);
        } else {
            return;
        }
        if (tab != mTab) {
            // A reply of the kind shown before the tab changed.
            return;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        showResults();
        // For an empty result showResults has hidden the RecyclerView, and then the whole refresh
        // layout gives way to the no-data view. Example: a search with no goods shows no data, and
        // the next search shows the refresh layout again through showResults.
        if (mRecyclerView.getVisibility() == View.GONE) {
            mRefreshLayout.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    private void bindHotwords() {
        mHotwords.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // One view per hot word, rebuilt each time the hot word reply arrives.
        for (final String word : mHotwordModel.hotwords) {
            TextView item = (TextView) inflater.inflate(R.layout.seek_hotword_item, mHotwords, false);
            item.setText(word);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The word goes into the bar first because search reads the bar; the cursor
                    // moves to its end.
                    mKeywordView.setText(word);
                    mKeywordView.setSelection(word.length());
                    search();
                }
            });
            mHotwords.addView(item);
        }
    }
}
