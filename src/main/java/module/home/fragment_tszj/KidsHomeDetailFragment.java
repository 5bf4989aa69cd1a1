/*
 * On creation it reads the article id from the host's intent, makes one model per action, and asks
 * for the article and for the first page of comments. Every reply arrives at OnHttpResponse and is
 * told apart by its api class. Replies about the article update mArticle locally, and bindArticle
 * then redraws the whole header. A reply with the comment list rebuilds the comment views. Sending
 * a comment or praising one fetches that list again. mReply, set by tapping a comment, decides
 * whether the input posts a comment or a reply.
 */
package module.home.fragment_tszj;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.SESSION;
import brarilia.model_tszj.ChildrenHomeArticleDetailModel;
import brarilia.model_tszj.CommentDiscuss1DesignModel;
import brarilia.model_tszj.CommentDiscuss2DesignModel;
import brarilia.model_tszj.DiscussDesignListModel;
import brarilia.model_tszj.FavoriteDesignModel;
import brarilia.model_tszj.InterestUserModel;
import brarilia.model_tszj.PraiseDesignDiscussArticleModel;
import brarilia.model_tszj.PraiseDesignModel;
import brarilia.protocol_tszj.ChildrenHomeArticleDetailApi;
import brarilia.protocol_tszj.CommentDiscuss1DesignApi;
import brarilia.protocol_tszj.CommentDiscuss2DesignApi;
import brarilia.protocol_tszj.DESIGN_ARTICLE_DETIAL;
import brarilia.protocol_tszj.Design_TSZJ_ARTICLE_1_DISCUSS;
import brarilia.protocol_tszj.Design_TSZJ_ARTICLE_2_DISCUSS;
import brarilia.protocol_tszj.DiscussDesignListApi;
import brarilia.protocol_tszj.FavoriteDesignApi;
import brarilia.protocol_tszj.InterestUserApi;
import brarilia.protocol_tszj.PraiseDesignApi;
import brarilia.protocol_tszj.PraiseDesignDiscussArticleApi;

import module.home.view.CommentItemBottomView;
import module.home.view.CommentItemView;

import uikit.component.ToastUtil;

/**
 * One article of the kids' home (the host activity's int extra ARTICLE_ID): picture, title, the
 * designer with the follow button, the text and the designer's words, and the praise, favourite
 * and comment counts; praise and favourite toggle. Below, the comments with their replies: a
 * comment's praise toggles, tapping it replies to it, the input sends a comment or reply. exit() hands the article's state (Bundle
 * "bundle" with the DESIGN_ARTICLE_DETIAL "article") back to the list that opened the screen.
 */
public class KidsHomeDetailFragment extends Fragment implements HttpApiResponse, View.OnClickListener {

    /**
     * Key of the int extra set by the opening screen; if the extra is missing, the id reads as 0.
     */
    public static final String ARTICLE_ID = "article_id";

    /**
     * Read once in onCreateView; every comment request and comment-list request uses it, not the
     * article_id of mArticle.
     */
    private int article_id;
    /**
     * The article as last received and then adjusted locally by the toggles. It is null until the
     * ChildrenHomeArticleDetailApi reply arrives, and the follow, praise and favourite taps do
     * nothing until then.
     */
    private DESIGN_ARTICLE_DETIAL mArticle;

    private SimpleDraweeView mImg;
    private TextView mTitle;
    private SimpleDraweeView mUserImg;
    private TextView mUserName;
    private TextView mAttention;
    private TextView mContent;
    private TextView mSjsContent;
    private TextView mPraise;
    private TextView mFavorite;
    private TextView mDiscuss;

    private ChildrenHomeArticleDetailModel mChildrenHomeArticleDetailModel;
    private PraiseDesignModel mPraiseDesignModel;
    private FavoriteDesignModel mFavoriteDesignModel;
    private InterestUserModel mInterestUserModel;

    /**
     * Comments are always fetched as page 1 of this size, so at most twenty show.
     */
    private static final int PER_PAGE = 20;
    private LinearLayout mDiscussList;
    private EditText mInput;
    /** The comment the input replies to; null: the input comments on the article. */
    private Design_TSZJ_ARTICLE_1_DISCUSS mReply;
    private DiscussDesignListModel mDiscussDesignListModel;
    private CommentDiscuss1DesignModel mCommentDiscuss1DesignModel;
    private CommentDiscuss2DesignModel mCommentDiscuss2DesignModel;
    private PraiseDesignDiscussArticleModel mPraiseDesignDiscussArticleModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kids_home_detail_fragment, container, false);
        // Read from the host activity's intent, not from fragment arguments.
        article_id = getActivity().getIntent().getIntExtra(ARTICLE_ID, 0);
        view.findViewById(R.id.kids_home_detail_back).setOnClickListener(this);
        mImg = (SimpleDraweeView) view.findViewById(R.id.kids_home_detail_img);
        mTitle = (TextView) view.findViewById(R.id.kids_home_detail_title);
        mUserImg = (SimpleDraweeView) view.findViewById(R.id.kids_home_detail_user_img);
        mUserName = (TextView) view.findViewById(R.id.kids_home_detail_user_name);
        mAttention = (TextView) view.findViewById(R.id.kids_home_detail_attention);
        mContent = (TextView) view.findViewById(R.id.kids_home_detail_content);
        mSjsContent = (TextView) view.findViewById(R.id.kids_home_detail_sjs_content);
        mPraise = (TextView) view.findViewById(R.id.kids_home_detail_praise);
        mFavorite = (TextView) view.findViewById(R.id.kids_home_detail_favorite);
        mDiscuss = (TextView) view.findViewById(R.id.kids_home_detail_discuss);
        mDiscussList = (LinearLayout) view.findViewById(R.id.kids_home_detail_discuss_list);
        mInput = (EditText) view.findViewById(R.id.kids_home_detail_input);
        view.findViewById(R.id.kids_home_detail_send).setOnClickListener(this);
        mAttention.setOnClickListener(this);
        mPraise.setOnClickListener(this);
        mFavorite.setOnClickListener(this);
        // Nothing of the article shows until it has arrived.
        mAttention.setVisibility(View.GONE);

        mChildrenHomeArticleDetailModel = new ChildrenHomeArticleDetailModel(getActivity());
        mPraiseDesignModel = new PraiseDesignModel(getActivity());
        mFavoriteDesignModel = new FavoriteDesignModel(getActivity());
        mInterestUserModel = new InterestUserModel(getActivity());
        mDiscussDesignListModel = new DiscussDesignListModel(getActivity());
        mCommentDiscuss1DesignModel = new CommentDiscuss1DesignModel(getActivity());
        mCommentDiscuss2DesignModel = new CommentDiscuss2DesignModel(getActivity());
        mPraiseDesignDiscussArticleModel = new PraiseDesignDiscussArticleModel(getActivity());
        // The article and the comments are requested together, and their replies may come in
        // either order. Each one is handled on its own, and the comment list never waits for the
        // article.
        mChildrenHomeArticleDetailModel.getArticleDetail(this, article_id);
        mDiscussDesignListModel.discussDesignList(this, article_id, 1, PER_PAGE);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kids_home_detail_back:
                // exit sets the result before finish, so the list that opened this screen receives
                // it.
                exit();
                getActivity().finish();
                break;
            case R.id.kids_home_detail_attention:
                if (mArticle != null) {
                    // Following toggles on the server; the reply's mIsSuccess carries the new
                    // state.
                    mInterestUserModel.interestUser(this, mArticle.design_id);
                }
                break;
            case R.id.kids_home_detail_praise:
                // Logged out, the models open the login screen themselves.
                if (mArticle != null) {
                    mPraiseDesignModel.praiseArticle(this, mArticle.article_id);
                }
                break;
            case R.id.kids_home_detail_favorite:
                if (mArticle != null) {
                    mFavoriteDesignModel.favoriteDesign(this, mArticle.article_id);
                }
                break;
            case R.id.kids_home_detail_send:
                // Trimmed, so input made only of spaces counts as empty.
                String content = mInput.getText().toString().trim();
                if (content.length() == 0) {
                    ToastUtil.toastShow(getActivity(), R.string.img_detail_input_empty);
                } else if (mReply != null) {
                    // A reply goes under mReply's comment; otherwise the text becomes a new
                    // comment on the article.
                    mCommentDiscuss2DesignModel.commentArticle(this, content, mReply.discuss_id, article_id);
                } else {
                    mCommentDiscuss1DesignModel.commentDesign(this, article_id, content);
                }
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api == null) {
            // A reply the server refused; the model has shown why.
            return;
        } else if (api.getClass() == PraiseDesignDiscussArticleApi.class) {
            // Praising a comment changes only the comment list, so the first page is fetched again
            // to show the new count and state.
            mDiscussDesignListModel.discussDesignList(this, article_id, 1, PER_PAGE);
            return;
        } else if (api.getClass() == DiscussDesignListApi.class) {
            bindDiscuss();
            return;
        } else if (api.getClass() == ChildrenHomeArticleDetailApi.class) {
            // The received article is taken as is, and the branch falls through to bindArticle,
            // which draws it.
            mArticle = mChildrenHomeArticleDetailModel.article_detail;
        } else if (api.getClass() == CommentDiscuss1DesignApi.class || api.getClass() == CommentDiscuss2DesignApi.class) {
            ToastUtil.toastShow(getActivity(), R.string.img_detail_discuss_success);
            // The input is cleared and set back to commenting on the article, so the next send is
            // not another reply.
            mInput.setText("");
            setReply(null);
            mDiscussDesignListModel.discussDesignList(this, article_id, 1, PER_PAGE);
            if (mArticle == null) {
                return;
            }
            // The count takes comments and replies alike.
            mArticle.discussCount++;
        } else if (mArticle == null) {
            return;
        } else if (api.getClass() == PraiseDesignApi.class) {
            // The server toggles: a non-zero ret means the article is praised now.
            mArticle.praise = mPraiseDesignModel.mIsSuccess;
            // The count follows the new state. Example: with 12 praises, a reply saying praised
            // gives 13, and one saying not praised gives 11.
            mArticle.praiseCount += mArticle.praise ? 1 : -1;
        } else if (api.getClass() == FavoriteDesignApi.class) {
            // Same toggle rule as praise: the favourite count goes up or down by one with the new
            // state.
            mArticle.favorite = mFavoriteDesignModel.mIsSuccess;
            mArticle.favoriteCount += mArticle.favorite ? 1 : -1;
        } else if (api.getClass() == InterestUserApi.class) {
            // Only the flag changes; bindArticle redraws the follow button from it.
            mArticle.interest = mInterestUserModel.mIsSuccess;
        }
        // Each reply about the article ends by redrawing the whole header from mArticle.
        bindArticle();
    }

    private void bindArticle() {
        // Nothing is drawn while there is no article.
        if (mArticle == null) {
            return;
        }
        mImg.setImageURI(Uri.parse(mArticle.imgUrl));
        mTitle.setText(mArticle.title);
        mUserImg.setImageURI(Uri.parse(mArticle.headimgurl));
        mUserName.setText(mArticle.user_name);
        // One's own designs have no follow button.
        mAttention.setVisibility(mArticle.design_id == SESSION.getInstance().getUserId() ? View.GONE : View.VISIBLE);
        // Followed shows the followed label in grey on the grey shape; not followed shows the
        // other label in red on the red shape.
        mAttention.setText(mArticle.interest ? R.string.kids_home_interested : R.string.kids_home_not_interested);
        mAttention.setTextColor(getResources().getColor(mArticle.interest ? R.color.text_gray_color : R.color.new_red));
        mAttention.setBackgroundResource(mArticle.interest ? R.drawable.shape_checkbox_attention_change_grey : R.drawable.shape_checkbox_attention_change);
        mContent.setText(mArticle.content);
        mSjsContent.setText(mArticle.sjs_content);
        // The counts shown are the locally adjusted ones, formatted into the string resources; the
        // article is not fetched again.
        mPraise.setText(getString(R.string.kids_home_praise_count, mArticle.praiseCount));
        mPraise.setSelected(mArticle.praise);
        mPraise.setTextColor(getResources().getColor(mArticle.praise ? R.color.new_red : R.color.text_gray_color));
        mFavorite.setText(getString(R.string.kids_home_favorite_count, mArticle.favoriteCount));
        mFavorite.setSelected(mArticle.favorite);
        mFavorite.setTextColor(getResources().getColor(mArticle.favorite ? R.color.new_red : R.color.text_gray_color));
        mDiscuss.setText(getString(R.string.kids_home_discuss_count, mArticle.discussCount));
    }

    private void setReply(Design_TSZJ_ARTICLE_1_DISCUSS discuss) {
        mReply = discuss;
        // While replying, the hint names the comment's author, so the user can see which comment
        // the input answers.
        mInput.setHint(discuss == null ? getString(R.string.img_detail_input_hint)
                : getString(R.string.img_detail_reply_hint, discuss.user_name));
    }

    private void bindDiscuss() {
        // The list is rebuilt from scratch on each reply, which drops the earlier views and their
        // listeners.
        mDiscussList.removeAllViews();
        // Each comment becomes one CommentItemView, followed by one line for each of its replies.
        for (final Design_TSZJ_ARTICLE_1_DISCUSS discuss : mDiscussDesignListModel.mDiscuss) {
            CommentItemView item = new CommentItemView(getActivity());
            item.setIcon(discuss.headimgurl);
            item.setUserName(discuss.user_name);
            item.setTime(discuss.time);
            item.setContent(discuss.content);
            item.setLIne(View.GONE);
            // It is inflated with the item as parent so its layout params are of the item's type;
            // the cast to RelativeLayout params below depends on that. It is then added by hand.
            TextView praise = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.img_detail_discuss_praise, item, false);
            praise.setText(String.valueOf(discuss.praise_count));
            praise.setSelected(discuss.is_praise);
            praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reply to this request fetches the comment list again rather than
                    // changing anything locally.
                    mPraiseDesignDiscussArticleModel.praiseDiscussArticle(KidsHomeDetailFragment.this, discuss.discuss_id, article_id);
                }
            });
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) praise.getLayoutParams();
            // These rules pin the praise count to the item's top right corner.
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            item.addView(praise, params);
            // One listener is shared by a comment and its replies, so tapping a reply also answers
            // the top comment.
            View.OnClickListener reply = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setReply(discuss);
                }
            };
            item.setOnClickListener(reply);
            mDiscussList.addView(item);
            for (Design_TSZJ_ARTICLE_2_DISCUSS second : discuss.discuss2Info) {
                CommentItemBottomView replyView = new CommentItemBottomView(getActivity());
                // Each reply shows as one line made from its author and its text.
                replyView.setStr(getString(R.string.img_detail_reply_line, second.user_name, second.discuss_content));
                replyView.setOnClickListener(reply);
                mDiscussList.addView(replyView);
            }
        }
    }

    /**
     * Called when the screen is left: the list that opened it gets the article's state.
     */
    public void exit() {
        // Before the article has arrived no result is set, so the list keeps its rows as they
        // were.
        if (mArticle == null) {
            return;
        }
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        // The whole article goes back serialized, and the list reads design_id and interest from
        // it.
        bundle.putSerializable("article", mArticle);
        data.putExtra("bundle", bundle);
        getActivity().setResult(Activity.RESULT_OK, data);
    }
}
