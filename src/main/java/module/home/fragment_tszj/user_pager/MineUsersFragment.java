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

import module.home.adapter_tszj.SeekUsersAdapter;

import brarilia.model_tszj.InterestUserListModel;
import brarilia.model_tszj.UserInterestUserListModel;
import brarilia.protocol_tszj.INTEREST_USER_INFO;
import brarilia.protocol_tszj.InterestUserListApi;
import brarilia.protocol_tszj.UserInterestUserListApi;

/**
 * A tab of the user's page: the users the user follows (TYPE_FOLLOWS, UserInterestUserListModel)
 * or the user's fans (TYPE_FANS, InterestUserListModel), each row with its follow button. Pull to
 * refresh, load more.
 */
public class MineUsersFragment extends Fragment implements HttpApiResponse, OnRefreshListener, OnLoadMoreListener {
    public static final String UID = "uid";
    public static final String TYPE = "type";
    public static final int TYPE_FOLLOWS = 0;
    public static final int TYPE_FANS = 1;
    private static final int PER_PAGE = 10;

    private int mUserId;
    private int mType;
    private int mPage = 1;
    private ArrayList<INTEREST_USER_INFO> mUsers = new ArrayList<>();
    private SeekUsersAdapter mAdapter;

    private UserInterestUserListModel mFollowsModel;
    private InterestUserListModel mFansModel;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout mNoData;

    public static MineUsersFragment newInstance(int uid, int type) {
        MineUsersFragment fragment = new MineUsersFragment();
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
                mType == TYPE_FOLLOWS ? R.string.mine_page_no_follows : R.string.mine_page_no_fans);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new SeekUsersAdapter(getActivity(), mUsers);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        mFollowsModel = new UserInterestUserListModel(getActivity());
        mFansModel = new InterestUserListModel(getActivity());
        load(1);
        return view;
    }

    private void load(int page) {
        mPage = page;
        if (mType == TYPE_FOLLOWS) {
            mFollowsModel.getUserInterestList(this, mUserId, page, PER_PAGE);
        } else {
            mFansModel.getInterestUserList(this, mUserId, page, PER_PAGE);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        load(1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        boolean finish = mType == TYPE_FOLLOWS ? mFollowsModel.isFinish : mFansModel.isFinish;
        if (finish) {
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
        if (api.getClass() == UserInterestUserListApi.class) {
            mUsers.clear();
            mUsers.addAll(mFollowsModel.users);
        } else if (api.getClass() == InterestUserListApi.class) {
            mUsers.clear();
            mUsers.addAll(mFansModel.users);
        } else {
            return;
        }
        mAdapter.notifyDataSetChanged();
        mNoData.setVisibility(mUsers.isEmpty() ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(mUsers.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
