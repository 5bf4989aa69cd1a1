/*
 * Posts a comment with its content on an article id and records the server's success flag. The
 * SESSION login check comes first. Past it, the request map is built, the subscription saved under
 * the API's URI is cleared, and the new subscriber is saved under that URI. A reply with error
 * code 0 and a body is parsed, its mIsSuccess copied and the listener called; a non-zero code
 * shows a toast.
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
import brarilia.protocol_tszj.CommentDiscuss1DesignApi;

/**
 * Posts a comment on a design article (CommentDiscuss1DesignApi). Logged out, the login screen
 * opens instead and nothing is sent.
 */
public class CommentDiscuss1DesignModel extends BaseModel {

    /**
     * Keeps its last value between calls; it changes only when a reply with error code 0 and a
     * non-null body arrives.
     */
    public boolean mIsSuccess = false;

    public CommentDiscuss1DesignModel(Context context) {
        super(context);
    }

    public void commentDesign(HttpApiResponse response, int article_id, String content) {
        if (!SESSION.getInstance().getIsLogin()) {
            mContext.startActivity(new Intent(mContext, UserLoginActivity.class));
            ((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            // Returns before any request object is built, so response is never called when the
            // user is logged out.
            return;
        }
        final CommentDiscuss1DesignApi api = new CommentDiscuss1DesignApi();
        api.request.article_id = article_id;
        api.request.content = content;
        api.httpApiResponse = response;
        // If toJson throws, this empty map stays and the comment is sent without article_id or
        // content.
        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(api.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommentDiscuss1DesignApi.CommentArticleService service = retrofit.create(CommentDiscuss1DesignApi.CommentArticleService.class);
        Observable<JSONObject> observable = service.commentArticle(map);

        subscriberCenter.unSubscribe(CommentDiscuss1DesignApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject json) {
                try {
                    if (getErrorCode() == 0) {
                        if (json != null) {
                            api.response.fromJson(decryptData(json));
                            mIsSuccess = api.response.mIsSuccess;
                            api.httpApiResponse.OnHttpResponse(api);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(CommentDiscuss1DesignApi.apiURI, subscriber);
    }
}
