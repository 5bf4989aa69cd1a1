/*
 * Shows one user's home page: a header, a follow or edit button, and five tabs, each backed by a
 * child fragment. onCreateView resolves the user id (0 means the signed-in user), wires the views,
 * writes the tab names without counts, creates the models and opens the articles tab. onResume
 * asks for the header each time the page shows, and OnHttpResponse dispatches on the reply's
 * class. A header reply fills the header and works out the follow state, either directly or by
 * fetching every fan in one page; a fan list sets that state; a follow reply updates it and
 * adjusts the fan count. mHomePage, mInterested and mCurrentTab carry state between these calls.
 */
package module.home.fragment_tszj.user_pager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;

import module.ImageLoaderUtils;

import brarilia.SESSION;
import brarilia.model_tszj.InterestUserListModel;
import brarilia.model_tszj.InterestUserModel;
import brarilia.model_tszj.UserHomePageModel;
import brarilia.protocol_tszj.INTEREST_USER_INFO;
import brarilia.protocol_tszj.InterestUserApi;
import brarilia.protocol_tszj.InterestUserListApi;
import brarilia.protocol_tszj.USER_HOMEPAGE;
import brarilia.protocol_tszj.UserHomePageApi;

/**
 * 个人主页: a user's avatar, nickname, signature and counts (UserHomePageModel), the follow button
 * (another user's page) or the way to profile editing (one's own page), and five tabs: the
 * articles they published, their favourites, the users they follow, their fans and the live rooms
 * they subscribe to (MineSubscribeFragment, which reads the activity's int extra "uid").
 * The header reloads each time the page shows again.
 */
public class MinePageFragment extends Fragment implements HttpApiResponse, View.OnClickListener {
    /**
     * Argument key; an absent bundle, a missing key or 0 all fall back to the signed-in user's id
     * in onCreateView.
     */
    public static final String UID = "uid";
    public static final String HAS_BACK = "has_back";

    /**
     * Tab indices serve three roles: the position in mTabs, the suffix of the child fragment's
     * tag, and the case in createTab. All three must keep the same order.
     */
    private static final int TAB_ARTICLES = 0;
    private static final int TAB_FAVORITES = 1;
    private static final int TAB_FOLLOWS = 2;
    private static final int TAB_FANS = 3;
    private static final int TAB_SUBSCRIBES = 4;
    /**
     * Prefix of the child fragment tags, so index 3 becomes "mine_page_tab_3". selectTab looks
     * fragments up by this tag to decide between adding and showing.
     */
    private static final String TAB_TAG = "mine_page_tab_";

    /**
     * The resolved user, never the raw argument; it is what every request and createTab use.
     */
    private int mUserId;
    /**
     * Latest header reply; while it is null, bindTabs shows names without counts.
     */
    private USER_HOMEPAGE mHomePage;
    /** Whether the signed-in user follows this page's user. */
    private boolean mInterested;

    /**
     * Models live for the whole view; mUserHomePageModel must exist before onResume asks it for
     * the header.
     */
    private UserHomePageModel mUserHomePageModel;
    private InterestUserListModel mFansModel;
    /**
     * Created anew on each tap of the follow button; OnHttpResponse reads its mIsSuccess.
     */
    private InterestUserModel mInterestUserModel;

    private TextView mTitle;
    private SimpleDraweeView mAvatar;
    private TextView mNickname;
    private TextView mIdiograph;
    private TextView mPoints;
    private TextView mAttention;
    private TextView mEdit;
    private TextView[] mTabs;
    /**
     * Starts at -1 so the first selectTab(TAB_ARTICLES) call is not skipped as a repeat.
     */
    private int mCurrentTab = -1;

    /**
     * The page of user uid (0: the signed-in user); hasBack shows the back button, which closes
     * the screen.
     */
    public static MinePageFragment newInstance(int uid, boolean hasBack) {
        // The arguments travel in the fragment's bundle, so onCreateView reads them back after
        // recreation as well.
        MinePageFragment fragment = new MinePageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(UID, uid);
        bundle.putBoolean(HAS_BACK, hasBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_page_fragment, container, false);
        Bundle bundle = getArguments();
        // A missing bundle counts as uid 0.
        int uid = bundle == null ? 0 : bundle.getInt(UID, 0);
        // For example, uid 0 with a signed-in user 57 gives mUserId 57, while uid 12 stays 12.
        mUserId = uid != 0 ? uid : SESSION.getInstance().getUserId();

        ImageView back = (ImageView) view.findViewById(R.id.mine_page_back);
        // The back button shows only when HAS_BACK was passed as true; by default it is hidden.
        back.setVisibility(bundle != null && bundle.getBoolean(HAS_BACK, false) ? View.VISIBLE : View.GONE);
        back.setOnClickListener(this);
        mTitle = (TextView) view.findViewById(R.id.mine_page_title);
        mAvatar = (SimpleDraweeView) view.findViewById(R.id.mine_page_avatar);
        mNickname = (TextView) view.findViewById(R.id.mine_page_nickname);
        mIdiograph = (TextView) view.findViewById(R.id.mine_page_idiograph);
        mPoints = (TextView) view.findViewById(R.id.mine_page_points);
        mAttention = (TextView) view.findViewById(R.id.mine_page_attention);
        mEdit = (TextView) view.findViewById(R.id.mine_page_edit);
        mAttention.setOnClickListener(this);
        mEdit.setOnClickListener(this);
        // This array's order must match TAB_ARTICLES to TAB_SUBSCRIBES, because the indices
        // address it.
        mTabs = new TextView[]{
                (TextView) view.findViewById(R.id.mine_page_tab_articles),
                (TextView) view.findViewById(R.id.mine_page_tab_favorites),
                (TextView) view.findViewById(R.id.mine_page_tab_follows),
                (TextView) view.findViewById(R.id.mine_page_tab_fans),
                (TextView) view.findViewById(R.id.mine_page_tab_subscribes)};
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        // mHomePage is still null here, so each tab shows only its name until the header arrives.
        bindTabs();

        mUserHomePageModel = new UserHomePageModel(getActivity());
        mFansModel = new InterestUserListModel(getActivity());
        // The models must be created first, since a tab may start loading as soon as it is added.
        selectTab(TAB_ARTICLES);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asking on every resume, not once, refreshes counts, avatar and follow state after the
        // user returns from profile editing or another screen.
        mUserHomePageModel.getUserHomePage(this, mUserId);
    }

    /** The page of the signed-in user. */
    private boolean isMine() {
        // Both checks are needed: when logged out, a page opened with uid 0 still holds the
        // session's id, yet it is not treated as one's own.
        return SESSION.getInstance().getIsLogin() && mUserId == SESSION.getInstance().getUserId();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_page_back:
                // The back button closes the whole hosting activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.mine_page_attention:
                // Logged out, the model opens the login screen and sends nothing.
                mInterestUserModel = new InterestUserModel(getActivity());
                // The reply comes back to OnHttpResponse as an InterestUserApi.
                mInterestUserModel.interestUser(this, mUserId);
                break;
            case R.id.mine_page_edit:
                // No parameters are passed, so the map is empty.
                DeepLinkingUtils.gotoPrifile(getActivity(), new HashMap<String, String>(), false);
                break;
            case R.id.mine_page_tab_articles:
                selectTab(TAB_ARTICLES);
                break;
            case R.id.mine_page_tab_favorites:
                selectTab(TAB_FAVORITES);
                break;
            case R.id.mine_page_tab_follows:
                selectTab(TAB_FOLLOWS);
                break;
            case R.id.mine_page_tab_fans:
                selectTab(TAB_FANS);
                break;
            case R.id.mine_page_tab_subscribes:
                selectTab(TAB_SUBSCRIBES);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the tab's list under the header; each list is made the first time its tab is chosen
     * and keeps its state while another tab shows.
     */
    private void selectTab(int index) {
        // Tapping the tab that is already shown does nothing, which avoids an empty transaction.
        if (index == mCurrentTab) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < mTabs.length; i++) {
            // Finds the tab's fragment on the child manager; this also catches fragments the
            // manager restored itself.
            Fragment fragment = getChildFragmentManager().findFragmentByTag(TAB_TAG + i);
            if (i == index) {
                if (fragment == null) {
                    // Only a tab's first visit creates its fragment; later visits just show it.
                    transaction.add(R.id.mine_page_content, createTab(i), TAB_TAG + i);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                // Other tabs are hidden rather than removed, which keeps their lists and scroll
                // positions.
                transaction.hide(fragment);
            }
            // The selected state and the primary colour mark only the chosen tab; every other tab
            // is reset to grey in the same pass.
            mTabs[i].setSelected(i == index);
            mTabs[i].setTextColor(getResources().getColor(i == index ? R.color.primary_color : R.color.text_gray_color));
        }
        // commitAllowingStateLoss does not throw when called after the state is saved, but the
        // change may then be lost on restore.
        transaction.commitAllowingStateLoss();
        // Set after the commit, so a repeat call for the same index returns early.
        mCurrentTab = index;
    }

    private Fragment createTab(int index) {
        switch (index) {
            case TAB_ARTICLES:
                return MineArticlesFragment.newInstance(mUserId, MineArticlesFragment.TYPE_PUBLISH);
            case TAB_FAVORITES:
                return MineArticlesFragment.newInstance(mUserId, MineArticlesFragment.TYPE_FAVORITE);
            case TAB_FOLLOWS:
                return MineUsersFragment.newInstance(mUserId, MineUsersFragment.TYPE_FOLLOWS);
            case TAB_FANS:
                return MineUsersFragment.newInstance(mUserId, MineUsersFragment.TYPE_FANS);
            default:
                // The default branch covers TAB_SUBSCRIBES and any other index; that fragment gets
                // no arguments.
                return new MineSubscribeFragment();
        }
    }

    /** The tab names, each with its count once the header has loaded. */
    private void bindTabs() {
        int[] names = {R.string.mine_page_articles, R.string.mine_page_favorites, R.string.mine_page_follows,
                R.string.mine_page_fans, R.string.mine_page_subscribes};
        // The counts follow the same order as names. For example, fans_count 12 makes tab 3 read
        // the fans name, a line break, then 12.
        int[] counts = mHomePage == null ? null : new int[]{mHomePage.article_count, mHomePage.favorite_count,
                mHomePage.interest_count, mHomePage.fans_count, mHomePage.subscription_count};
        for (int i = 0; i < mTabs.length; i++) {
            String name = getString(names[i]);
            mTabs[i].setText(counts == null ? name : name + "\n" + counts[i]);
        }
    }

    /**
     * Callers must make sure mHomePage is non-null.
     */
    private void bindHeader() {
        mTitle.setText(mHomePage.nickname);
        mNickname.setText(mHomePage.nickname);
        ImageLoaderUtils.getInstance().setImage(mAvatar, mHomePage.img);
        // A null or empty signature hides the line instead of leaving it blank.
        if (TextUtils.isEmpty(mHomePage.idiograph)) {
            mIdiograph.setVisibility(View.GONE);
        } else {
            mIdiograph.setVisibility(View.VISIBLE);
            mIdiograph.setText(mHomePage.idiograph);
        }
        // On one's own page the points and the edit entry show and the follow button is hidden. On
        // another user's page both are hidden, and bindAttention or the fan check sets the follow
        // button.
        if (isMine()) {
            mPoints.setVisibility(View.VISIBLE);
            // The string resource formats pay_points into its text.
            mPoints.setText(getString(R.string.mine_page_points, mHomePage.pay_points));
            mEdit.setVisibility(View.VISIBLE);
            mAttention.setVisibility(View.GONE);
        } else {
            mPoints.setVisibility(View.GONE);
            mEdit.setVisibility(View.GONE);
        }
        // The tabs are rebound so their counts follow the new header.
        bindTabs();
    }

    /** "关注" in red, or "已关注" in grey once followed. */
    private void bindAttention() {
        // The follow button becomes visible again after being set INVISIBLE while the fan list
        // loads.
        mAttention.setVisibility(View.VISIBLE);
        mAttention.setText(mInterested ? "已关注" : "关注");
        mAttention.setBackgroundResource(mInterested
                ? R.drawable.shape_checkbox_attention_change_grey
                : R.drawable.shape_checkbox_attention_change);
        mAttention.setTextColor(getResources().getColor(mInterested ? R.color.text_gray_color : R.color.new_red));
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (getActivity() == null) {
            return;
        }
        // Exact class match; each branch reads the result from the model that sent it.
        if (api.getClass() == UserHomePageApi.class) {
            mHomePage = mUserHomePageModel.mHomePage;
            // With no header data, the page keeps whatever it showed before.
            if (mHomePage == null) {
                return;
            }
            bindHeader();
            // One's own page has no follow button, so the fan check is skipped.
            if (isMine()) {
                return;
            }
            // Both cases skip the network: a logged-out user follows nobody, and a count of 0
            // means nobody follows yet.
            if (!SESSION.getInstance().getIsLogin() || mHomePage.fans_count == 0) {
                // Nobody, or nobody known, follows this user yet.
                mInterested = false;
                bindAttention();
            } else {
                // Whether the signed-in user is among this user's fans: all of them in one page.
                mAttention.setVisibility(View.INVISIBLE);
                // The page size equals fans_count, so fans_count 37 asks for page 1 of size 37.
                // INVISIBLE keeps the button's space while the reply is pending.
                mFansModel.getInterestUserList(this, mUserId, 1, mHomePage.fans_count);
            }
        } else if (api.getClass() == InterestUserListApi.class) {
            // Linear search of the fans for the signed-in user's id.
            int me = SESSION.getInstance().getUserId();
            // Reset first so that a list without a match shows "关注".
            mInterested = false;
            for (INTEREST_USER_INFO fan : mFansModel.users) {
                if (fan.user_id == me) {
                    mInterested = true;
                    break;
                }
            }
            bindAttention();
        } else if (api.getClass() == InterestUserApi.class) {
            // The server toggles the follow: a non-zero result means followed now.
            boolean interested = mInterestUserModel.mIsSuccess;
            // The count is adjusted only on a real change and only when a header exists. For
            // example, a fans_count of 12 with the follow removed becomes 11, and the tab shows it
            // without a reload.
            if (mHomePage != null && interested != mInterested) {
                mHomePage.fans_count += interested ? 1 : -1;
                bindTabs();
            }
            // The value is stored after the comparison above, which needs the old state.
            mInterested = interested;
            bindAttention();
        }
    }
}
