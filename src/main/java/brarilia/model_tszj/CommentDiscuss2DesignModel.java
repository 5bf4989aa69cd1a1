/*
 * Sends a comment on a design discussion for a logged-in user, or opens the login screen instead.
 * commentArticle puts the discussion id, the article id and the text into a new
 * CommentDiscuss2DesignApi request, converts it to a map and posts it through a Retrofit service.
 * The reply is parsed into that api object and handed to the caller's HttpApiResponse. Each call
 * releases the subscription stored under the API's URI before saving its own.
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
import brarilia.protocol_tszj.CommentDiscuss2DesignApi;

public class CommentDiscuss2DesignModel extends BaseModel {

    /**
     * Replaced on each call and read later by the subscriber, so it belongs to the most recent
     * request.
     */
    private CommentDiscuss2DesignApi mCommentDiscuss2DesignApi;
    /**
     * Set only when a reply parses with error code zero.
     */
    public boolean mIsSuccess = false;

    public CommentDiscuss2DesignModel(Context context) {
        super(context);
    }

    /**
     * The id is sent as level_discuss_id and article_id as article_id. In the login branch
     * mContext is cast to Activity, no request goes out and response is never called.
     */
    public void commentArticle(final HttpApiResponse response, final String content, final int id, final int article_id) {
        if (!SESSION.getInstance().getIsLogin()) {
            Intent intent = new Intent(mContext, UserLoginActivity.class);
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        } else {
            mCommentDiscuss2DesignApi = new CommentDiscuss2DesignApi();
            mCommentDiscuss2DesignApi.request.level_discuss_id = id;
            mCommentDiscuss2DesignApi.request.article_id = article_id;
            mCommentDiscuss2DesignApi.request.content = content;
            mCommentDiscuss2DesignApi.httpApiResponse = response;
            Map<String, Object> map = new HashMap<String, Object>();
            try
            {
                // On a serialization failure the request is sent with the empty map.
                map = Utils.transformJsonToMap(mCommentDiscuss2DesignApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CommentDiscuss2DesignApi.CommentArticleService service = retrofit.create(CommentDiscuss2DesignApi.CommentArticleService.class);
            Observable<JSONObject> observable = service.commentArticle(map);

            // Drops the subscription an earlier call left under this URI so the key holds one
            // subscriber at a time.
            subscriberCenter.unSubscribe(CommentDiscuss2DesignApi.apiURI);
            NormalSubscriber s = new NormalSubscriber<JSONObject>(mContext) {
                @Override
                public void onNext(JSONObject jsonObject) {
                    try {
                        // Code zero with a non-null body parses the reply and passes the api
                        // object. A zero code with a null body produces no callback.
                        if (getErrorCode() == 0) {
                            if (jsonObject != null) {
                                JSONObject jsonObjectData = decryptData(jsonObject);
                                mCommentDiscuss2DesignApi.response.fromJson(jsonObjectData);
                                mIsSuccess = mCommentDiscuss2DesignApi.response.mIsSuccess;
                                mCommentDiscuss2DesignApi.httpApiResponse.OnHttpResponse(mCommentDiscuss2DesignApi);
                            }
                        } else {
                            // Both a server error and a JSON parse failure below call back with
                            // null, so the caller hears about those failures.
                            showToast(getErrorDesc());
                            mCommentDiscuss2DesignApi.httpApiResponse.OnHttpResponse(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mCommentDiscuss2DesignApi.httpApiResponse.OnHttpResponse(null);
                    }
                }
            };

            CoreUtil.subscribe(observable, s);
            subscriberCenter.saveSubscription(CommentDiscuss2DesignApi.apiURI, s);

        }
    }
}
