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

import java.util.List;

/**
 * A tab of the user's page (mine_list_fragment): a list of the user UID of the kind TYPE, with
 * pull to refresh, load more and a notice when it is empty. Subclasses load a page and take the
 * answers into the list they show.
 */
public abstract class MineListFragment extends Fragment implements HttpApiResponse, OnRefreshListener, OnLoadMoreListener {
    public static final String UID = "uid";
    public static final String TYPE = "type";
    protected static final int PER_PAGE = 10;

    protected int mUserId;
    protected int mType;
    protected int mPage = 1;
    private RecyclerView.Adapter mAdapter;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout mNoData;

    static <F extends MineListFragment> F withArguments(F fragment, int uid, int type) {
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
        ((TextView) view.findViewById(R.id.mine_list_no_data)).setText(noDataText());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = setUp();
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        load(1);
        return view;
    }

    /**
     * The text of the empty notice.
     */
    protected abstract int noDataText();

    /**
     * Creates the tab's models and returns the adapter of its list.
     */
    protected abstract RecyclerView.Adapter setUp();

    /**
     * Asks for the page (1 the first), remembered in mPage.
     */
    protected abstract void load(int page);

    /**
     * Whether the last page has been loaded.
     */
    protected abstract boolean isFinish();

    /**
     * Takes the answer into the shown list and returns that list; null when the answer is not this tab's.
     */
    protected abstract List<?> take(HttpApi api);

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        load(1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (isFinish()) {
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
        List<?> shown = take(api);
        if (shown == null) {
            return;
        }
        mAdapter.notifyDataSetChanged();
        mNoData.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(shown.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
