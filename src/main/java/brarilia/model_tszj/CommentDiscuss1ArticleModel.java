/*
 * Posts a comment, or a reply to another comment, on an article, but only for a logged-in session.
 * Without a login it opens the login screen, sends nothing and never calls the callback. When
 * logged in, the request is serialized, sent and tracked under the API key. On a zero error code,
 * the decrypted reply's success flag is copied to mIsSuccess and the callback receives the API
 * object. On an error code, the callback receives null.
 */
package brarilia.model_tszj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sysadex.aiyinsimeng.R;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import module.user.activity.UserLoginActivity;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.SESSION;
import brarilia.model.BaseModel;
import brarilia.protocol_tszj.CommentDiscuss1ArticleApi;

public class CommentDiscuss1ArticleModel extends BaseModel {

    private CommentDiscuss1ArticleApi mCommentDiscuss1ArticleApi;
    /**
     * Starts false and is only overwritten when a reply parses successfully. It is not reset
     * between calls.
     */
    public boolean mIsSuccess = false;

    public CommentDiscuss1ArticleModel(Context context) {
        super(context);
    }

    public void commentArticle(HttpApiResponse businessResponse,
                                int articleId,
                                String replyId,
                                String content)
    {
        // mContext must be an Activity here, because the cast on the transition call fails
        // otherwise.
        if(!SESSION.getInstance().getIsLogin()) {
            Intent intent = new Intent(mContext, UserLoginActivity.class);
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        }
        else {
            mCommentDiscuss1ArticleApi = new CommentDiscuss1ArticleApi();
            // The reply id is sent as a String while the article id is an int, exactly as the
            // request fields take them.
            mCommentDiscuss1ArticleApi.request.reply_id = replyId;
            mCommentDiscuss1ArticleApi.request.article_id = articleId;
            mCommentDiscuss1ArticleApi.request.content = content;
            mCommentDiscuss1ArticleApi.httpApiResponse = businessResponse;
            Map<String, Object> map = new HashMap<>();
            try {
                map = Utils.transformJsonToMap(mCommentDiscuss1ArticleApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CommentDiscuss1ArticleApi.CommentArticleService service = retrofit.create(CommentDiscuss1ArticleApi.CommentArticleService.class);
            Observable<JSONObject> observable = service.commentArticle(map);
            // Drops the subscription saved by a previous call under this key before the new one is
            // stored.
            subscriberCenter.unSubscribe(CommentDiscuss1ArticleApi.apiURI);

            NormalSubscriber subscriber = new NormalSubscriber<JSONObject>(mContext) {
                @Override
                public void onNext(JSONObject json) {
                    try {
                        if (getErrorCode() == 0) {
                            if (json != null) {
                                JSONObject jsonObject = decryptData(json);
                                mCommentDiscuss1ArticleApi.response.fromJson(jsonObject);
                                // Copied before the callback so the callback can read
                                // model.mIsSuccess.
                                mIsSuccess = mCommentDiscuss1ArticleApi.response.mIsSuccess;
                                mCommentDiscuss1ArticleApi.httpApiResponse.OnHttpResponse(mCommentDiscuss1ArticleApi);
                            }
                        } else {
                            showToast(getErrorDesc());
                            // Unlike the other models, the error path also notifies the caller,
                            // passing null, so the callback must handle a null API object. A null
                            // reply or a JSONException still produces no callback at all.
                            mCommentDiscuss1ArticleApi.httpApiResponse.OnHttpResponse(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            CoreUtil.subscribe(observable, subscriber);
            subscriberCenter.saveSubscription(CommentDiscuss1ArticleApi.apiURI, subscriber);
        }
    }
}
