/*
 * Feeds a RecyclerView with up to two header rows followed by the article cards. The friend row
 * takes position 0 when there is one, the users row comes next when there are users, and article i
 * sits at i plus headerCount; with both headers and 5 articles there are 7 rows and article 0 is
 * at position 2. Praise and follow taps send requests through new models with this adapter as
 * listener, and OnHttpResponse changes the shared INTEREST_ARTICLE and INTEREST_DYNC_INFO objects
 * in place, redraws every row and tells OnsuccessRefresh. The three data fields are public and
 * held by reference, so changes by the owner show after a notify.
 */
package module.home.adapter_tszj;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.home.activity_tszj.AttentionInterestedActivity;

import brarilia.SESSION;
import brarilia.model_tszj.InterestUserModel;
import brarilia.model_tszj.PraiseArticleModel;
import brarilia.protocol_tszj.FRIEND_INTEREST_ARTICLE;
import brarilia.protocol_tszj.INTEREST_ARTICLE;
import brarilia.protocol_tszj.INTEREST_DYNC_INFO;
import brarilia.protocol_tszj.InterestUserApi;
import brarilia.protocol_tszj.PraiseArticleApi;

import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * The interest feed: on top the newest article of a followed user (mFriendInterestArticle, when
 * there is one) and the users one may follow (mInterestDyncInfo, when there are any), then one
 * card per article (mInterestArticle). A card shows the author with the follow button, the label,
 * title, text and first picture, and the praise, comment, favourite and share actions. A tap on
 * an article asks JumpDetail to open its detail; praise and follow results change the rows here
 * and are reported to OnsuccessRefresh.
 */
public class AttentionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HttpApiResponse {
    /**
     * View types returned by getItemViewType and turned into holders by onCreateViewHolder.
     */
    private static final int TYPE_FRIEND = 0;
    private static final int TYPE_USERS = 1;
    private static final int TYPE_ARTICLE = 2;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Owned by the caller; shown while a follow request runs and dismissed when its answer
     * arrives.
     */
    private MyProgressDialog mProDialog;
    /**
     * A friend entry without an article counts as absent, see hasFriend.
     */
    public FRIEND_INTEREST_ARTICLE mFriendInterestArticle;
    public ArrayList<INTEREST_ARTICLE> mInterestArticle;
    public ArrayList<INTEREST_DYNC_INFO> mInterestDyncInfo;

    /**
     * Both listeners are optional; each use checks for null.
     */
    private OnsuccessRefresh mOnsuccessRefresh;
    private JumpDetail mJumpDetail;

    /**
     * A new model is made on every tap; the fields keep the latest one so OnHttpResponse can read
     * its mIsSuccess.
     */
    private PraiseArticleModel mPraiseArticleModel;
    private InterestUserModel mInterestUserModel;
    /**
     * The article whose praise button was tapped last, and the user whose follow button was.
     */
    private INTEREST_ARTICLE mPraiseArticle;
    /**
     * The user of the last follow tap; OnHttpResponse uses it to find the cards and the suggested
     * user to update.
     */
    private int mInterestUserId;

    public AttentionAdapter(Context context, FRIEND_INTEREST_ARTICLE friendInterestArticle,
                            ArrayList<INTEREST_ARTICLE> interestArticle,
                            ArrayList<INTEREST_DYNC_INFO> interestDyncInfo,
                            MyProgressDialog proDialog) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mFriendInterestArticle = friendInterestArticle;
        mInterestArticle = interestArticle;
        mInterestDyncInfo = interestDyncInfo;
        mProDialog = proDialog;
    }

    public void setOnSuccessRefresh(OnsuccessRefresh onsuccessRefresh) {
        mOnsuccessRefresh = onsuccessRefresh;
    }

    public void setJumpDetail(JumpDetail jumpDetail) {
        mJumpDetail = jumpDetail;
    }

    /**
     * The article is required too, because bindFriend and the click read its fields.
     */
    private boolean hasFriend() {
        return mFriendInterestArticle != null && mFriendInterestArticle.article != null;
    }

    private boolean hasUsers() {
        return mInterestDyncInfo != null && mInterestDyncInfo.size() > 0;
    }

    /**
     * The number of rows above the articles.
     */
    private int headerCount() {
        // 0, 1 or 2; the article index of a position is its position minus this.
        return (hasFriend() ? 1 : 0) + (hasUsers() ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        // A null article list counts as no articles.
        return headerCount() + (mInterestArticle == null ? 0 : mInterestArticle.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (hasFriend() && position == 0) {
            return TYPE_FRIEND;
        }
        // The users row is at position 1 under a friend row, else at 0.
        if (hasUsers() && position == (hasFriend() ? 1 : 0)) {
            return TYPE_USERS;
        }
        return TYPE_ARTICLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FRIEND) {
            return new FriendHolder(mInflater.inflate(R.layout.attention_friend_item, parent, false));
        } else if (viewType == TYPE_USERS) {
            return new UsersHolder(mInflater.inflate(R.layout.attention_users_item, parent, false));
        }
        return new ArticleHolder(mInflater.inflate(R.layout.attention_article_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FriendHolder) {
            bindFriend((FriendHolder) holder);
        } else if (holder instanceof UsersHolder) {
            bindUsers((UsersHolder) holder);
        } else {
            // Example: with only the users row, position 1 binds article 0.
            bindArticle((ArticleHolder) holder, mInterestArticle.get(position - headerCount()));
        }
    }

    private void bindFriend(FriendHolder holder) {
        final FRIEND_INTEREST_ARTICLE friend = mFriendInterestArticle;
        // The title is a format string filled with the friend's nick.
        holder.title.setText(mContext.getString(R.string.attention_friend_publish, friend.friend_nick));
        ImageLoaderUtils.getInstance().setImage(holder.userIcon, friend.user_img);
        holder.articleTitle.setText(friend.article.title);
        holder.articleContent.setText(friend.article.content);
        // The picture is hidden when firstImage finds none.
        String img = firstImage(friend.article);
        if (TextUtils.isEmpty(img)) {
            holder.articleImg.setVisibility(View.GONE);
        } else {
            holder.articleImg.setVisibility(View.VISIBLE);
            ImageLoaderUtils.getInstance().setImage(holder.articleImg, img);
        }
        holder.userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeepLinkingUtils.gotoMinePage(mContext, friend.user_id, false, false);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mJumpDetail != null) {
                    // A tap on the row opens the friend's article through JumpDetail; without one
                    // set the tap does nothing.
                    mJumpDetail.onJump(friend.article.id);
                }
            }
        });
    }

    private void bindUsers(UsersHolder holder) {
        // The title opens the whole list of users one may like.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, AttentionInterestedActivity.class));
            }
        });
        // The user cards are rebuilt on every bind; without clearing, a rebound row would list its
        // users twice.
        holder.list.removeAllViews();
        for (int i = 0; i < mInterestDyncInfo.size(); i++) {
            final INTEREST_DYNC_INFO user = mInterestDyncInfo.get(i);
            View card = mInflater.inflate(R.layout.attention_user_card, holder.list, false);
            SimpleDraweeView icon = (SimpleDraweeView) card.findViewById(R.id.attention_user_icon);
            TextView name = (TextView) card.findViewById(R.id.attention_user_name);
            TextView articles = (TextView) card.findViewById(R.id.attention_user_articles);
            TextView fans = (TextView) card.findViewById(R.id.attention_user_fans);
            TextView attention = (TextView) card.findViewById(R.id.attention_user_attention);
            ImageLoaderUtils.getInstance().setImage(icon, user.headimgurl);
            name.setText(user.user_nick);
            // The counts are shown with fixed Chinese suffixes rather than string resources.
            articles.setText(user.user_article_count + "篇文章");
            fans.setText(user.user_interested_count + "个粉丝");
            // The follow state of a suggested user comes from is_interest.
            bindAttention(attention, user.user_id, user.is_interest);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeepLinkingUtils.gotoMinePage(mContext, user.user_id, false, false);
                }
            });
            holder.list.addView(card);
        }
    }

    private void bindArticle(ArticleHolder holder, final INTEREST_ARTICLE article) {
        ImageLoaderUtils.getInstance().setImage(holder.userIcon, article.user_img);
        holder.userName.setText(article.user_nick);
        // On a card the follow state comes from interest_4_me.
        bindAttention(holder.attention, article.user_id, article.interest_4_me);
        if (TextUtils.isEmpty(article.label)) {
            holder.label.setVisibility(View.GONE);
        } else {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(article.label);
        }
        holder.title.setText(article.title);
        holder.content.setText(article.content);
        String img = firstImage(article);
        if (TextUtils.isEmpty(img)) {
            holder.img.setVisibility(View.GONE);
        } else {
            holder.img.setVisibility(View.VISIBLE);
            ImageLoaderUtils.getInstance().setImage(holder.img, img);
        }
        // A video article shows its cover with the play mark.
        holder.video.setVisibility(article.ptype == 1 && !TextUtils.isEmpty(img) ? View.VISIBLE : View.GONE);

        holder.saluteIcon.setBackgroundResource(article.praised_4_me
                ? R.drawable.clap_icon_give_the_thumbs_up_click
                : R.drawable.clap_icon_give_the_thumbs_up_not_click);
        // The counts are concatenated into strings because setText with an int would be read as a
        // resource id.
        holder.saluteNum.setText(article.praise_count + "");
        holder.discussNum.setText(article.discuss_count + "");
        holder.favoriteNum.setText(article.favorite_count + "");
        holder.favoriteNum.setSelected(article.favorite_4_me);

        View.OnClickListener user = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeepLinkingUtils.gotoMinePage(mContext, article.user_id, false, false);
            }
        };
        holder.userIcon.setOnClickListener(user);
        holder.userName.setOnClickListener(user);
        holder.salute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembered so the response can change this article's praise state and count.
                mPraiseArticle = article;
                mPraiseArticleModel = new PraiseArticleModel(mContext);
                mPraiseArticleModel.praiseArticle(AttentionAdapter.this, article.id);
            }
        });
        View.OnClickListener detail = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mJumpDetail != null) {
                    mJumpDetail.onJump(article.id);
                }
            }
        };
        // The comment button and the whole card both open the detail.
        holder.discuss.setOnClickListener(detail);
        holder.itemView.setOnClickListener(detail);
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(article);
            }
        });
    }

    /**
     * The follow button of a user: hidden for oneself, "已关注" in grey once followed, "关注" in
     * red otherwise; a tap toggles the follow.
     */
    private void bindAttention(TextView attention, final int userId, boolean interested) {
        // Only one's own cards hide the button; logged out it always shows.
        if (SESSION.getInstance().getIsLogin() && userId == SESSION.getInstance().getUserId()) {
            attention.setVisibility(View.GONE);
            return;
        }
        attention.setVisibility(View.VISIBLE);
        attention.setText(interested ? "已关注" : "关注");
        attention.setBackgroundResource(interested
                ? R.drawable.shape_checkbox_attention_change_grey
                : R.drawable.shape_checkbox_attention_change);
        // Grey text once followed, red otherwise, matching the background chosen above.
        attention.setTextColor(mContext.getResources().getColor(interested ? R.color.text_gray_color : R.color.new_red));
        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before sending, as the response does not carry the user id.
                mInterestUserId = userId;
                mInterestUserModel = new InterestUserModel(mContext);
                // Logged out, the model opens the login screen and sends nothing.
                if (SESSION.getInstance().getIsLogin()) {
                    // The dialog is dismissed only by the follow response.
                    mProDialog.show();
                }
                mInterestUserModel.interestUser(AttentionAdapter.this, userId);
            }
        });
    }

    /**
     * Shares the article's page to WeChat friends; without WeChat only a toast shows.
     */
    private void share(INTEREST_ARTICLE article) {
        // The WeChat app id comes from AppDataCenter and is used both to create the api and to
        // register it.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, AppDataCenter.getInstance().getWeChatAppId());
        if (!api.isWXAppInstalled()) {
            ToastUtil.toastShow(mContext, R.string.not_weixin);
            return;
        }
        // Registered before sending, as the WeChat SDK expects.
        api.registerApp(AppDataCenter.getInstance().getWeChatAppId());
        WXWebpageObject webpage = new WXWebpageObject();
        // The shared item is the article's share_url page, with its title and text as title and
        // description.
        webpage.webpageUrl = article.share_url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = article.title;
        message.description = article.content;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is made unique by the current time.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // WXSceneSession sends to a chat with friends rather than to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // A false return means WeChat did not take the request; true only means it was handed
        // over.
        if (!api.sendReq(req)) {
            ToastUtil.toastShow(mContext, R.string.share_failed);
        }
    }

    /**
     * Priority: the first of img_urls, then cover_url, then img_url, which may be null or empty so
     * the picture is hidden.
     */
    private static String firstImage(INTEREST_ARTICLE article) {
        if (article.img_urls != null && article.img_urls.size() > 0) {
            return article.img_urls.get(0);
        }
        if (!TextUtils.isEmpty(article.cover_url)) {
            return article.cover_url;
        }
        return article.img_url;
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == PraiseArticleApi.class) {
            // The server toggles: a non-zero result means the article is praised now.
            if (mPraiseArticleModel.mIsSuccess) {
                // Example: an article with 5 praises becomes praised with 6; a second tap that
                // fails the check turns it back to 5.
                mPraiseArticle.praised_4_me = true;
                mPraiseArticle.praise_count++;
            } else {
                mPraiseArticle.praised_4_me = false;
                mPraiseArticle.praise_count--;
            }
            // Every row is redrawn, as the position of the praised article is not kept.
            notifyDataSetChanged();
            if (mOnsuccessRefresh != null) {
                mOnsuccessRefresh.onSuccess();
            }
        } else if (api.getClass() == InterestUserApi.class) {
            // Dismissed first, whatever the result.
            mProDialog.dismiss();
            // The model's mIsSuccess is taken as the new follow state of that user.
            boolean interested = mInterestUserModel.mIsSuccess;
            // Every card of the same author and the suggested user agree on the new state.
            for (int i = 0; i < mInterestArticle.size(); i++) {
                if (mInterestArticle.get(i).user_id == mInterestUserId) {
                    mInterestArticle.get(i).interest_4_me = interested;
                }
            }
            if (mInterestDyncInfo != null) {
                for (int i = 0; i < mInterestDyncInfo.size(); i++) {
                    if (mInterestDyncInfo.get(i).user_id == mInterestUserId) {
                        mInterestDyncInfo.get(i).is_interest = interested;
                        // Example: a suggested user with 10 fans shows 11 after a follow and 10
                        // again after an unfollow.
                        mInterestDyncInfo.get(i).user_interested_count += interested ? 1 : -1;
                    }
                }
            }
            // The friend's article also gets the new state, though the friend row has no follow
            // button.
            if (hasFriend() && mFriendInterestArticle.article.user_id == mInterestUserId) {
                mFriendInterestArticle.article.interest_4_me = interested;
            }
            notifyDataSetChanged();
            if (mOnsuccessRefresh != null) {
                mOnsuccessRefresh.onSuccess();
            }
        }
    }

    /**
     * Views of the friend row, looked up once per holder.
     */
    static class FriendHolder extends RecyclerView.ViewHolder {
        TextView title;
        SimpleDraweeView userIcon;
        TextView articleTitle;
        TextView articleContent;
        SimpleDraweeView articleImg;

        FriendHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.attention_friend_title);
            userIcon = (SimpleDraweeView) view.findViewById(R.id.attention_friend_user_icon);
            articleTitle = (TextView) view.findViewById(R.id.attention_friend_article_title);
            articleContent = (TextView) view.findViewById(R.id.attention_friend_article_content);
            articleImg = (SimpleDraweeView) view.findViewById(R.id.attention_friend_article_img);
        }
    }

    /**
     * The users row: a title that opens the full list and a LinearLayout filled with one card per
     * user.
     */
    static class UsersHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout list;

        UsersHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.attention_users_title);
            list = (LinearLayout) view.findViewById(R.id.attention_users_list);
        }
    }

    /**
     * salute is the tappable praise area; saluteIcon inside it shows the praised state.
     */
    static class ArticleHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView userIcon;
        TextView userName;
        TextView attention;
        TextView label;
        TextView title;
        TextView content;
        SimpleDraweeView img;
        ImageView video;
        View salute;
        ImageView saluteIcon;
        TextView saluteNum;
        View discuss;
        TextView discussNum;
        TextView favoriteNum;
        View share;

        ArticleHolder(View view) {
            super(view);
            userIcon = (SimpleDraweeView) view.findViewById(R.id.attention_item_user_icon);
            userName = (TextView) view.findViewById(R.id.attention_item_user_name);
            attention = (TextView) view.findViewById(R.id.attention_item_attention);
            label = (TextView) view.findViewById(R.id.attention_item_label);
            title = (TextView) view.findViewById(R.id.attention_item_title);
            content = (TextView) view.findViewById(R.id.attention_item_content);
            img = (SimpleDraweeView) view.findViewById(R.id.attention_item_img);
            video = (ImageView) view.findViewById(R.id.attention_item_video);
            salute = view.findViewById(R.id.home_recycler_attention_item_img_salute_all);
            saluteIcon = (ImageView) view.findViewById(R.id.home_recycler_attention_item_img_salute);
            saluteNum = (TextView) view.findViewById(R.id.home_recycler_attention_item_salute_num);
            discuss = view.findViewById(R.id.attention_item_discuss);
            discussNum = (TextView) view.findViewById(R.id.attention_item_discuss_num);
            favoriteNum = (TextView) view.findViewById(R.id.attention_item_favorite_num);
            share = view.findViewById(R.id.attention_item_share);
        }
    }

    /**
     * Told after a praise or follow from the list succeeded.
     */
    public interface OnsuccessRefresh {
        /**
         * Called after each praise or follow response, after the rows are redrawn.
         */
        void onSuccess();
    }

    /**
     * Asked to open the detail of the article with this id.
     */
    public interface JumpDetail {
        /**
         * Receives the id of the article whose card, comment button or friend row was tapped.
         */
        void onJump(int articleId);
    }
}
