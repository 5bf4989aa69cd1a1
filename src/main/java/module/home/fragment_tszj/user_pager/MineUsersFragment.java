/*
 * Fills MineListFragment's hooks with a list of users. mType chooses which of two models load()
 * asks, and take() copies the replying model's users into mUsers, the list the adapter was built
 * on. isFinish reads the same model's flag, so load more stops at the last page of whichever list
 * is shown.
 */
package module.home.fragment_tszj.user_pager;

import android.support.v7.widget.RecyclerView;

import com.sysadex.aiyinsimeng.R;

import foundation.network.wrapper.HttpApi;

import java.util.ArrayList;
import java.util.List;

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
public class MineUsersFragment extends MineListFragment {
    /**
     * The value travels in the TYPE argument and is read back into mType; any value other than
     * TYPE_FOLLOWS behaves as fans.
     */
    public static final int TYPE_FOLLOWS = 0;
    public static final int TYPE_FANS = 1;

    /**
     * Given once to the adapter in setUp; take() refills it in place so the adapter keeps the same
     * list.
     */
    private ArrayList<INTEREST_USER_INFO> mUsers = new ArrayList<>();

    private UserInterestUserListModel mFollowsModel;
    private InterestUserListModel mFansModel;

    public static MineUsersFragment newInstance(int uid, int type) {
        return withArguments(new MineUsersFragment(), uid, type);
    }

    @Override
    protected int noDataText() {
        return mType == TYPE_FOLLOWS ? R.string.mine_page_no_follows : R.string.mine_page_no_fans;
    }

    @Override
    protected RecyclerView.Adapter setUp() {
        // Both models are created whatever the type, though load() only ever calls the one mType
        // selects.
        mFollowsModel = new UserInterestUserListModel(getActivity());
        mFansModel = new InterestUserListModel(getActivity());
        return new SeekUsersAdapter(getActivity(), mUsers);
    }

    @Override
    protected void load(int page) {
        // Recorded before the request, so onLoadMore next asks for mPage + 1.
        mPage = page;
        if (mType == TYPE_FOLLOWS) {
            mFollowsModel.getUserInterestList(this, mUserId, page, PER_PAGE);
        } else {
            mFansModel.getInterestUserList(this, mUserId, page, PER_PAGE);
        }
    }

    @Override
    protected boolean isFinish() {
        // Reads the flag of the model that load() uses for this type.
        return mType == TYPE_FOLLOWS ? mFollowsModel.isFinish : mFansModel.isFinish;
    }

    @Override
    protected List<?> take(HttpApi api) {
        if (api.getClass() == UserInterestUserListApi.class) {
            // Clear and then addAll makes the shown list exactly the model's current users instead
            // of appending to it.
            mUsers.clear();
            mUsers.addAll(mFollowsModel.users);
        } else if (api.getClass() == InterestUserListApi.class) {
            mUsers.clear();
            mUsers.addAll(mFansModel.users);
        } else {
            // A null result tells the base class the reply belongs to another fragment, so it
            // skips the refresh.
            return null;
        }
        return mUsers;
    }
}
