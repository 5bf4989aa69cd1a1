/*
 * Likes an article for the logged-in user, or opens the login screen when nobody is logged in.
 * praiseArticle sends the article id through a Retrofit service from PraiseArticleApi and parses
 * the reply into that api object. The api object then goes to the caller's HttpApiResponse. It is
 * the only model here that subscribes with a ProgressSubscriber rather than a NormalSubscriber;
 * otherwise the login check, map building and subscription handling match the other models.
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
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.SESSION;
import brarilia.model.BaseModel;
import brarilia.protocol_tszj.PraiseArticleApi;

public class PraiseArticleModel extends BaseModel {
    /**
     * Built anew on each call and read by the subscriber when the reply arrives.
     */
    private PraiseArticleApi mPraiseArticleApi;
    /**
     * Reflects the last successful reply; an error leaves it unchanged.
     */
    public boolean mIsSuccess = false;

    public PraiseArticleModel(Context context) {
        super(context);
    }

    /**
     * When logged out, mContext must be an Activity for the cast; no request is made and response
     * is never called.
     */
    public void praiseArticle(final HttpApiResponse response,final int article_id) {
        if (!SESSION.getInstance().getIsLogin()) {
            Intent intent = new Intent(mContext, UserLoginActivity.class);
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        } else {
            mPraiseArticleApi = new PraiseArticleApi();
            mPraiseArticleApi.request.article_id = article_id;
            mPraiseArticleApi.httpApiResponse = response;
            Map<String, Object> map = new HashMap<String, Object>();
            try
            {
                // On a serialization error the request body is the empty map.
                map = Utils.transformJsonToMap(mPraiseArticleApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PraiseArticleApi.PraiseArticleService service = retrofit.create(PraiseArticleApi.PraiseArticleService.class);
            Observable<JSONObject> observable = service.praiseArticle(map);
            // Releases the subscription an earlier like request stored under this URI.
            subscriberCenter.unSubscribe(PraiseArticleApi.apiURI);
            ProgressSubscriber s = new ProgressSubscriber<JSONObject>(mContext) {
                @Override
                public void onNext(JSONObject jsonObject) {
                    try {
                        // Only code zero with a non-null body reaches the caller. Errors show a
                        // toast, and parse failures are printed without a callback.
                        if (getErrorCode() == 0) {
                            if (jsonObject != null) {
                                JSONObject jsonObjectData = decryptData(jsonObject);
                                mPraiseArticleApi.response.fromJson(jsonObjectData);
                                mIsSuccess = mPraiseArticleApi.response.mIsSuccess;
                                mPraiseArticleApi.httpApiResponse.OnHttpResponse(mPraiseArticleApi);
                            }
                        } else {
                            showToast(getErrorDesc());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            CoreUtil.subscribe(observable, s);
            subscriberCenter.saveSubscription(PraiseArticleApi.apiURI, s);

        }
    }
}
