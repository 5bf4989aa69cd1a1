/*
 * Shows a feed of followed content in a RecyclerView inside a SmartRefreshLayout, with a button
 * that opens publishing for logged-in users and login otherwise. Pages come from
 * InterestHomePageModel with pageCount items each: pull-down resets pageNum to 1 and pull-up
 * increments it. OnHttpResponse ends both refresh animations, marks whether more data exists and
 * binds the model's three lists to one AttentionAdapter. The same callback also sums unread
 * message counts from MessageModel into a badge on the root view. The fragment listens on EventBus
 * to refetch after a publish, and an article detail opened for result has its returned counters
 * merged back into the list.
 */
package module.home.fragment_tszj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import module.home.view.TabCardIndexView;
import module.home.view_tszj.FullyLinearLayoutManager;
import module.user.activity.UserLoginActivity;

import shared_service.leancloud.LeancloudUtil;

import brarilia.SESSION;
import brarilia.model.MessageModel;
import brarilia.model_tszj.InterestHomePageModel;
import brarilia.protocol.EcMessageCountApi;
import brarilia.protocol_tszj.INTEREST_ARTICLE;
import brarilia.protocol_tszj.InterestHomePageApi;

import uikit.component.MyProgressDialog;

public class AttentionFragment extends Fragment implements HttpApiResponse,AttentionAdapter.OnsuccessRefresh, OnRefreshListener, OnLoadMoreListener,AttentionAdapter.JumpDetail {
    private View mView;
    private RecyclerView mHomeRecycler;
    private AttentionAdapter mAttentionAdapter;
    private MessageModel mMessageModel;
    /**
     * Starts true, so onResume does not check the theme until onHiddenChanged has reported the
     * fragment as visible.
     */
    private boolean mIsHidden = true;

    private ImageView mAdd;

    private MyProgressDialog mProDialog;
    /**
     * 上拉加载，下拉刷新
     */
    private SmartRefreshLayout smartRefreshLayout;
    private FullyLinearLayoutManager mLinearLayoutManager;
    /**
     * Set by the publish event; the next feed response that updates an existing adapter scrolls to
     * the top once and clears it.
     */
    private boolean isNeedGotoTop;
    private InterestHomePageModel mInterestHomePageModel;
    /**
     * 合并推荐 页数
     */
    private int pageNum =1;
    /**
     * 合并推荐 每页数量
     */
    private int pageCount =10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The isregister guard keeps the fragment from registering twice when its view is
        // recreated.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        mProDialog = new MyProgressDialog(getActivity());
        mView = inflater.inflate(R.layout.fragment_attention, null);

        mHomeRecycler = (RecyclerView) mView.findViewById(R.id.home_recycler);

        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.srl_home);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);

        mLinearLayoutManager = new FullyLinearLayoutManager(getActivity());
        // 设置布局管理器
        mLinearLayoutManager.setOrientation(OrientationHelper.VERTICAL);//设置为垂直布局，这也是默认的
        mHomeRecycler.setLayoutManager(mLinearLayoutManager);
        mHomeRecycler.setAdapter(null);
        mMessageModel = new MessageModel(getActivity());
        mAdd = (ImageView) mView.findViewById(R.id.main_add);
        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users are sent to login with a bottom slide-in animation instead of
                // the publish screen.
                if (!SESSION.getInstance().getIsLogin()) {
                    Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                    getContext().startActivity(intent);
                    ((Activity) getContext()).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                } else {
                    Intent intent = new Intent(getActivity(), PublishActivity.class);
                    startActivity(intent);
                }
            }
        });
        return mView;
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Both indicators are finished for every response, whichever request it answers.
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();


        if (api.getClass() == EcMessageCountApi.class) {
            // Example: 3 system and 2 logistics unread messages give a badge of 5.
            int count = mMessageModel.systemCount + mMessageModel.logisticsCount;
            // The inflated root view is cast to TabCardIndexView to show the badge.
            TabCardIndexView parentView = (TabCardIndexView) mView;
            parentView.initUnread(count);
        }else  if (api.getClass() == InterestHomePageApi.class) {
            // isFinish marks the last page, so the footer shows the no-more state and follows the
            // content; otherwise the no-more flag is cleared so pull-up works again after a
            // refresh.
            if(mInterestHomePageModel.isFinish) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
            }else {
                smartRefreshLayout.setNoMoreData(false);
                smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(false);
            }
            // The adapter is created on the first feed response; later responses replace its three
            // list references and redraw.
            if (mAttentionAdapter == null) {
                mAttentionAdapter = new AttentionAdapter(getActivity(), mInterestHomePageModel.mFriendInterestArticle, mInterestHomePageModel.mInterestArticle, mInterestHomePageModel.mInterestDyncInfo,mProDialog);
                mAttentionAdapter.setOnSuccessRefresh(this);
                mAttentionAdapter.setJumpDetail(this);
                mHomeRecycler.setAdapter(mAttentionAdapter);
            } else {
               mAttentionAdapter.mFriendInterestArticle=  mInterestHomePageModel.mFriendInterestArticle;
               mAttentionAdapter.mInterestArticle =  mInterestHomePageModel.mInterestArticle;
                mAttentionAdapter.mInterestDyncInfo =  mInterestHomePageModel.mInterestDyncInfo;
                mAttentionAdapter.notifyDataSetChanged();
                if(isNeedGotoTop){
                    mHomeRecycler.smoothScrollToPosition(0);
                    isNeedGotoTop =false;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mProDialog.dismiss();
        // Example: after two pull-ups pageNum is 3, and returning to this screen keeps the loaded
        // list without a request; at pageNum 1 a new model is created and page 1 is fetched again.
        if(pageNum ==1) {
            mInterestHomePageModel = new InterestHomePageModel(getActivity());
            mInterestHomePageModel.getInterestHomePage(this, 1, pageNum, pageCount);
        }

        if (!mIsHidden) {
            checkTheme();
        }

        // System unread counts are requested on every resume; logistics counts only while logged
        // in.
        mMessageModel.systemMessageUnread(this);//检查消息未读数

        if (SESSION.getInstance().getIsLogin()) {
            mMessageModel.logisticsMessagesUnread(this);
        }

        // Paired with onFragmentEnd in onPause for the same page path.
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

    /**
     * Called from onResume and onHiddenChanged only while the fragment is visible.
     */
    private void checkTheme() {
        if (ThemeCenter.hasNewTheme(getActivity())) {
            // The theme is refreshed and CHANGE_THEME is posted only when a new theme exists and
            // preview mode is off.
            if (!ThemeCenter.getInstance().getIsPreviewTheme()) {
                //刷新主题
                ThemeCenter.getInstance().refreshNewTheme(getActivity());
                // Posted on the same bus this fragment listens on, but onEvent ignores
                // CHANGE_THEME.
                Message msg = new Message();
                msg.what = CustomMessageConstant.CHANGE_THEME;
                EventBus.getDefault().post(msg);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreateView.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Every posted object arrives here. Only a Message with what == REFRESH_PUBLISH_ARTICLE is acted on.
     */
    public void onEvent(Object event) {
        if (event instanceof Message) {
            Message message = (Message) event;
            switch (message.what) {
                case CustomMessageConstant.REFRESH_PUBLISH_ARTICLE:
                    isNeedGotoTop = true;
                    // When pageNum is already 1 nothing is fetched here; isNeedGotoTop stays set
                    // and takes effect on the next feed response, such as the one onResume
                    // requests at page 1.
                    if(pageNum !=1) {//保持有可能处于列表滚到底部的状态

                        pageNum = 1;
                        mInterestHomePageModel.getInterestHomePage(this, 1, pageNum, pageCount);
                    }
                    break;

                default:
                    break;
            }
        }
    }
    @Override
    public void onSuccess() {
    }
    /**
     * 下拉刷新
     **/
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Example: pageNum 4 after three pull-ups returns to 1 and the first page of 10 is
        // requested.
        pageNum = 1;
        mInterestHomePageModel.getInterestHomePage(this, 1, pageNum, pageCount);

    }

    /**
     * 上拉加载
     **/
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request, so from 1 the call asks for page 2 of 10 items.
        pageNum++;
        mInterestHomePageModel.getInterestHomePage(this, 1, pageNum, pageCount);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The merge runs only for RESULT_OK with data whose bundle extra holds an article.
        if (resultCode == Activity.RESULT_OK) {
            if(data !=null) {
                Bundle bundle = data.getBundleExtra("bundle");
                INTEREST_ARTICLE article = (INTEREST_ARTICLE) bundle.getSerializable("article");
                if (article != null) {
                    for (int i = 0; i < mInterestHomePageModel.mInterestArticle.size(); i++) {
                        // The first item with the returned id takes over the counters and flags
                        // the detail screen may have changed.
                        if (mInterestHomePageModel.mInterestArticle.get(i).id == article.id) {
                            mInterestHomePageModel.mInterestArticle.get(i).praise_count = article.praise_count;
                            mInterestHomePageModel.mInterestArticle.get(i).favorite_count = article.favorite_count;
                            mInterestHomePageModel.mInterestArticle.get(i).favorite_4_me = article.favorite_4_me;
                            mInterestHomePageModel.mInterestArticle.get(i).praised_4_me =  article.praised_4_me;
                            mInterestHomePageModel.mInterestArticle.get(i).discuss_count = article.discuss_count;
                            mInterestHomePageModel.mInterestArticle.get(i).interest_4_me = article.interest_4_me;

                            // The follow state belongs to the author, so every item with the same
                            // user_id gets the returned interest_4_me.
                            for (int j = 0; j < mInterestHomePageModel.mInterestArticle.size(); j++) {
                                if (mInterestHomePageModel.mInterestArticle.get(j).user_id == article.user_id) {
                                    mInterestHomePageModel.mInterestArticle.get(j).interest_4_me = article.interest_4_me;
                                }
                            }
                            // Stops after the first item with that id; the inner loop has already
                            // covered the author's other items.
                            break;
                        }
                    }
                    // The list is redrawn once after the merge.
                    mAttentionAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * adapter 跳转详情
     */
    @Override
    public void onJump(int articleId) {
        Intent intent = new Intent(getContext(), ImgDetailActivity.class);
        intent.putExtra("id", articleId);
        // The result comes back through onActivityResult, where the returned article is merged
        // into the list.
        startActivityForResult(intent, SelectContentRecyclerAdapter.DETAIL_REQUEST);
    }
}
