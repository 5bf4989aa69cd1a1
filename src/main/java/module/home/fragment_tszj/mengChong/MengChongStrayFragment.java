/*
 * Shows a paged article feed from InterestHomePageModel, always requested with type 3, with
 * pull-to-refresh, pull-up loading and a jump to a detail screen. Page 1 is fetched in onResume,
 * which builds a new model, and again on refresh or after a publish event; load-more asks for the
 * next page. OnHttpResponse stops the spinners, sets the footer from isFinish, creates the
 * AttentionAdapter on the first non-empty result, and later hands it the model's lists and
 * redraws. The detail screen's result is merged back into the shown articles.
 */
package module.home.fragment_tszj.mengChong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.activity_tszj.ImgDetailActivity;
import module.home.activity_tszj.PublishActivity;
import module.brarilia.CustomMessageConstant;
import module.home.adapter_tszj.AttentionAdapter;
import module.home.adapter_tszj.SelectContentRecyclerAdapter;
import module.home.view_tszj.FullyLinearLayoutManager;
import module.user.activity.UserLoginActivity;

import shared_service.leancloud.LeancloudUtil;

import brarilia.SESSION;
import brarilia.model_tszj.InterestHomePageModel;
import brarilia.protocol_tszj.INTEREST_ARTICLE;
import brarilia.protocol_tszj.InterestHomePageApi;

import uikit.component.MyProgressDialog;

public class MengChongStrayFragment extends Fragment implements HttpApiResponse,
        AttentionAdapter.OnsuccessRefresh, OnRefreshListener, OnLoadMoreListener,
        AttentionAdapter.JumpDetail {
    /**
     * Starts true, so onResume checks the theme only after onHiddenChanged has reported the
     * fragment as shown.
     */
    private boolean mIsHidden = true;
    private RecyclerView mHomeRecycler;
    private FullyLinearLayoutManager mLinearLayoutManager;
    private AttentionAdapter mAttentionAdapter;
    private ImageView mAdd;
    private InterestHomePageModel mInterestHomePageModel;
    private MyProgressDialog mProDialog;
    private SmartRefreshLayout smartRefreshLayout;
    private int pageNum = 1;
    private int pageCount = 10;
    private LinearLayout llNoData;
    private View mView;
    /**
     * Set by a publish event and cleared once a response that reaches an existing adapter scrolls
     * the list to the top.
     */
    private boolean isNeedGotoTop;

    public MengChongStrayFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard prevents a second registration when the view is recreated, because the
        // fragment instance and its registration last until onDestroy.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        mProDialog = new MyProgressDialog(getActivity());
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_attention, null);
        mHomeRecycler = (RecyclerView) mView.findViewById(R.id.home_recycler);
        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.srl_home);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        mLinearLayoutManager = new FullyLinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mHomeRecycler.setLayoutManager(mLinearLayoutManager);
        // The list has no adapter until the first non-empty response; a recreated view gets the
        // kept one.
        mHomeRecycler.setAdapter(mAttentionAdapter);
        mAdd = (ImageView) mView.findViewById(R.id.main_add);
        llNoData = (LinearLayout) mView.findViewById(R.id.ll_no_data);
        mAdd.setVisibility(View.GONE);
        // The button starts hidden. When it is shown, a tap opens the login screen with a bottom
        // slide animation if no session is logged in, and opens the publish screen otherwise.
        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SESSION.getInstance().getIsLogin()) {
                    Intent intent = new Intent(MengChongStrayFragment.this.getActivity(),
                            UserLoginActivity.class);
                    MengChongStrayFragment.this.getContext().startActivity(intent);
                    ((Activity) MengChongStrayFragment.this.getContext()).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                } else {
                    Intent intent = new Intent(MengChongStrayFragment.this.getActivity(), PublishActivity.class);
                    startActivity(intent);
                }
            }
        });
        return mView;
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
        // Only InterestHomePageApi responses change the list; other responses just stop the
        // spinners.
        if (api.getClass() == InterestHomePageApi.class) {
            // On the last page the footer shows no-more-data; otherwise that state is cleared so
            // load-more works again.
            if (mInterestHomePageModel.isFinish) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
            } else {
                smartRefreshLayout.setNoMoreData(false);
                smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(false);
            }
            // The adapter is made once, on the first response with a non-empty article list, and
            // until then an empty list shows the empty view. After the adapter exists, this method
            // no longer changes the visibility of the list or the empty view.
            if (mAttentionAdapter == null) {
                if (mInterestHomePageModel.mInterestArticle.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                    mHomeRecycler.setVisibility(View.GONE);
                } else {
                    llNoData.setVisibility(View.GONE);
                    mHomeRecycler.setVisibility(View.VISIBLE);
                    mAttentionAdapter = new AttentionAdapter(getActivity(), mInterestHomePageModel.mFriendInterestArticle, mInterestHomePageModel.mInterestArticle, mInterestHomePageModel.mInterestDyncInfo, mProDialog);
                    // The adapter calls back into this fragment: onJump opens the detail screen,
                    // and onSuccess does nothing.
                    mAttentionAdapter.setOnSuccessRefresh(this);
                    mAttentionAdapter.setJumpDetail(this);
                    mHomeRecycler.setAdapter(mAttentionAdapter);
                }
            } else {
                // All three lists are reassigned on every response, so the adapter reads whatever
                // lists the current model holds, including after onResume has replaced the model.
                mAttentionAdapter.mFriendInterestArticle = mInterestHomePageModel.mFriendInterestArticle;
                mAttentionAdapter.mInterestArticle = mInterestHomePageModel.mInterestArticle;
                mAttentionAdapter.mInterestDyncInfo = mInterestHomePageModel.mInterestDyncInfo;
                mAttentionAdapter.notifyDataSetChanged();
                // After a publish event the list returns to the top once, when the refreshed data
                // is drawn.
                if (isNeedGotoTop) {
                    mHomeRecycler.smoothScrollToPosition(0);
                    isNeedGotoTop = false;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the progress dialog shared with the adapter each time the fragment resumes.
        mProDialog.dismiss();
        // A resume refetches only while on page 1, each time with a fresh model. Example: after
        // two pull-ups pageNum is 3, so returning keeps the loaded pages and sends no request.
        if (pageNum == 1) {
            mInterestHomePageModel = new InterestHomePageModel(getActivity());
            mInterestHomePageModel.getInterestHomePage(this, 3, pageNum, pageCount);
        }
        // A hidden fragment skips the theme check here; onHiddenChanged runs it when the fragment
        // is shown.
        if (!mIsHidden) {
            checkTheme();
        }
        // Analytics page tracking starts here and ends in onPause under the same path.
        LeancloudUtil.onFragmentStart("/attention");
    }

    @Override
    public void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/attention");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mIsHidden = hidden;
        if (!hidden) {
            checkTheme();
        }
    }

    private void checkTheme() {
        // A waiting theme is applied only when no preview is active, and a CHANGE_THEME message is
        // then posted on the EventBus; onEvent here has no case for it.
        if (ThemeCenter.hasNewTheme(getActivity()) && !ThemeCenter.getInstance().getIsPreviewTheme()) {
            ThemeCenter.getInstance().refreshNewTheme(getActivity());
            Message msg = new Message();
            msg.what = CustomMessageConstant.CHANGE_THEME;
            EventBus.getDefault().post(msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Receives EventBus posts, and only a Message with REFRESH_PUBLISH_ARTICLE has an effect. It
     * always marks the list to scroll to the top, but requests page 1 only when pageNum is past 1.
     * At page 1 nothing is sent here, and onResume fetches page 1 when the fragment resumes.
     */
    public void onEvent(Object event) {
        if (event instanceof Message) {
            Message message = (Message) event;
            switch (message.what) {
                case CustomMessageConstant.REFRESH_PUBLISH_ARTICLE:
                    isNeedGotoTop = true;
                    if (pageNum != 1) {
                        pageNum = 1;
                        mInterestHomePageModel.getInterestHomePage(this, 3, pageNum, pageCount);
                    }
                    break;
            }
        }
    }

    /**
     * Required by AttentionAdapter.OnsuccessRefresh; nothing happens here when it is called.
     */
    @Override
    public void onSuccess() {
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The reset makes later pull-ups continue from page 2.
        pageNum = 1;
        mInterestHomePageModel.getInterestHomePage(this, 3, pageNum, pageCount);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: from page 1 a pull-up requests page 2 of 10 items.
        pageNum++;
        mInterestHomePageModel.getInterestHomePage(this, 3, pageNum, pageCount);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the detail screen's result, where the updated article arrives as a Serializable
        // named article inside the bundle extra named bundle.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getBundleExtra("bundle");
                INTEREST_ARTICLE article = (INTEREST_ARTICLE) bundle.getSerializable("article");
                if (article != null) {
                    // Finds the shown article with the same id and copies its counters and flags
                    // from the returned one, stopping at the first match.
                    for (int i = 0; i < mInterestHomePageModel.mInterestArticle.size(); i++) {
                        if (mInterestHomePageModel.mInterestArticle.get(i).id == article.id) {
                            mInterestHomePageModel.mInterestArticle.get(i).praise_count = article.praise_count;
                            mInterestHomePageModel.mInterestArticle.get(i).favorite_count = article.favorite_count;
                            mInterestHomePageModel.mInterestArticle.get(i).favorite_4_me = article.favorite_4_me;
                            mInterestHomePageModel.mInterestArticle.get(i).praised_4_me = article.praised_4_me;
                            mInterestHomePageModel.mInterestArticle.get(i).discuss_count = article.discuss_count;
                            mInterestHomePageModel.mInterestArticle.get(i).interest_4_me = article.interest_4_me;
                            // interest_4_me is copied to every article with the same user_id. For
                            // example, with articles A and C by user 5 and B by user 7, a result
                            // for A updates A and C but not B.
                            for (int j = 0; j < mInterestHomePageModel.mInterestArticle.size(); j++) {
                                if (mInterestHomePageModel.mInterestArticle.get(j).user_id == article.user_id) {
                                    mInterestHomePageModel.mInterestArticle.get(j).interest_4_me = article.interest_4_me;
                                }
                            }
                            break;
                        }
                    }
                    // Redraws even when no id matched.
                    mAttentionAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onJump(int articleId) {
        Intent intent = new Intent(getContext(), ImgDetailActivity.class);
        intent.putExtra("id", articleId);
        // Because this fragment starts the detail screen with DETAIL_REQUEST, the result comes
        // back to its onActivityResult.
        startActivityForResult(intent, SelectContentRecyclerAdapter.DETAIL_REQUEST);
    }
}
