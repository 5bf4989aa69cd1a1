/*
 * Shows the users that MineInterestModel returns in a RecyclerView, ten per request, with pull to
 * refresh and load more. Every request goes through load, which records the page before it asks
 * the model. Each MineInterestApi reply replaces the shown list with the model's users and shows
 * the no-data layout instead of the list when that is empty. Load more stops at the model's
 * isFinish flag without sending anything.
 */
package module.home.fragment_tszj;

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

import module.home.adapter_tszj.AttentionInterestedRecyclerAdapter;

import brarilia.model_tszj.MineInterestModel;
import brarilia.protocol_tszj.INTEREST_USER_INFO;
import brarilia.protocol_tszj.MineInterestApi;

/**
 * 你可能感兴趣的人 (AttentionInterestedActivity): the users recommended to the signed-in user
 * (MineInterestModel), each with a follow button; the avatar opens the user's page. Pull to
 * refresh, load more.
 */
public class AttentionInterestedFragment extends Fragment implements HttpApiResponse, OnRefreshListener, OnLoadMoreListener {
    private static final int PER_PAGE = 10;

    private int mPage = 1;
    /**
     * The list the adapter was built over; it is refilled in place and never replaced, so the
     * adapter keeps seeing it.
     */
    private ArrayList<INTEREST_USER_INFO> mUsers = new ArrayList<>();
    private AttentionInterestedRecyclerAdapter mAdapter;
    private MineInterestModel mMineInterestModel;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout mNoData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_list_fragment, container, false);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srl_mine_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mine_list_recycler);
        mNoData = (LinearLayout) view.findViewById(R.id.ll_no_data);
        ((TextView) view.findViewById(R.id.mine_list_no_data)).setText(R.string.attention_interested_no_data);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new AttentionInterestedRecyclerAdapter(getActivity(), mUsers);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        mMineInterestModel = new MineInterestModel(getActivity());
        // The first page is asked for as soon as the view exists.
        load(1);
        return view;
    }

    private void load(int page) {
        // Stored before the request so that onLoadMore can ask for the page after it, whatever
        // page the reply turns out to hold.
        mPage = page;
        mMineInterestModel.getInterestUsers(this, page, PER_PAGE);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh restarts at page 1.
        load(1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (mMineInterestModel.isFinish) {
            mRefreshLayout.finishLoadMore();
        } else {
            load(mPage + 1);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // A reply that arrives after the fragment has left its activity, or a reply of any other
        // api, is ignored.
        if (getActivity() == null || api.getClass() != MineInterestApi.class) {
            return;
        }
        // Both spinners stop, whichever gesture started the request.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // Cleared and refilled from the model's users on every reply, so what shows is exactly
        // what the model holds after the last page.
        mUsers.clear();
        mUsers.addAll(mMineInterestModel.users);
        mAdapter.notifyDataSetChanged();
        // The no-data layout and the list swap visibility, so only one of them shows.
        mNoData.setVisibility(mUsers.isEmpty() ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(mUsers.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
