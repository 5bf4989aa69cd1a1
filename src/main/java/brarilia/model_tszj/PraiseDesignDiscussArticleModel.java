/*
 * Likes a comment under a design article. praiseDiscussArticle sends both ids through a Retrofit
 * service from PraiseDesignDiscussArticleApi, parses the reply and stores its result value in mRet
 * before calling back. It does not check the login state, and it keeps one subscription per API
 * URI in subscriberCenter.
 */
package brarilia.model_tszj;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.model.BaseModel;
import brarilia.protocol_tszj.PraiseDesignDiscussArticleApi;

/**
 * 点赞评论接口
 */

public class PraiseDesignDiscussArticleModel extends BaseModel {

    /**
     * Replaced per call; the subscriber reads the parsed response from it.
     */
    private PraiseDesignDiscussArticleApi mPraiseDesignDiscussArticleApi;
    /**
     * Holds the response's result field from the last successful reply; zero before any reply.
     */
    public int mRet = 0;

    public PraiseDesignDiscussArticleModel(Context context) {
        super(context);
    }

    /**
     * Sends discuss_id and article_id together; no login check is made, so the request is sent
     * whatever the session state.
     */
    public void praiseDiscussArticle(final HttpApiResponse response, final int discuss_id,final int article_id) {
        mPraiseDesignDiscussArticleApi = new PraiseDesignDiscussArticleApi();
        mPraiseDesignDiscussArticleApi.request.discuss_id = discuss_id;
        mPraiseDesignDiscussArticleApi.request.article_id = article_id;
        mPraiseDesignDiscussArticleApi.httpApiResponse = response;
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // A serialization failure leaves the map empty, and that empty map is what gets sent.
            map = Utils.transformJsonToMap(mPraiseDesignDiscussArticleApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PraiseDesignDiscussArticleApi.PraiseDiscussArticleService service = retrofit.create(PraiseDesignDiscussArticleApi.PraiseDiscussArticleService.class);
        Observable<JSONObject> observable = service.praiseDiscussArticle(map);
        // Releases the subscription an earlier call saved under this URI so only the new one stays
        // stored.
        subscriberCenter.unSubscribe(PraiseDesignDiscussArticleApi.apiURI);
        NormalSubscriber s = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    // Code zero with a body updates mRet and calls back. A server error only shows
                    // a toast, and a parse failure is only printed.
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject jsonObjectData = decryptData(jsonObject);
                            mPraiseDesignDiscussArticleApi.response.fromJson(jsonObjectData);
                            mRet = mPraiseDesignDiscussArticleApi.response.result;
                            mPraiseDesignDiscussArticleApi.httpApiResponse.OnHttpResponse(mPraiseDesignDiscussArticleApi);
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
        subscriberCenter.saveSubscription(PraiseDesignDiscussArticleApi.apiURI, s);

    }
}
