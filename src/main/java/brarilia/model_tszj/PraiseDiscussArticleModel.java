/*
 * Sends the praise of one comment on one article and keeps the server's answer in mRet.
 * praiseDiscussArticle puts discuss_id and article_id into the request, converts it to a form map,
 * cancels any praise request still pending under the same URI and subscribes. onNext decrypts the
 * reply, reads result into mRet and then calls the listener. A non-zero error code shows the
 * server's message as a toast instead, and mRet keeps its previous value.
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
import brarilia.protocol_tszj.PraiseDiscussArticleApi;

/**
 * 评论点赞：点赞或取消点赞文章的一条评论。mRet is the server's result of the last successful
 * call: non-zero when the comment is praised afterwards.
 */
public class PraiseDiscussArticleModel extends BaseModel {
    private PraiseDiscussArticleApi mPraiseDiscussArticleApi;
    /**
     * Keeps its last value when a call fails, so read it only once the listener has been called.
     */
    public int mRet = 0;

    public PraiseDiscussArticleModel(Context context) {
        super(context);
    }

    public void praiseDiscussArticle(final HttpApiResponse response, final int discuss_id, final int article_id) {
        mPraiseDiscussArticleApi = new PraiseDiscussArticleApi();
        mPraiseDiscussArticleApi.request.discuss_id = discuss_id;
        mPraiseDiscussArticleApi.request.article_id = article_id;
        mPraiseDiscussArticleApi.httpApiResponse = response;
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // A JSONException here is only printed, and the empty map is sent.
            map = Utils.transformJsonToMap(mPraiseDiscussArticleApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PraiseDiscussArticleApi.PraiseDiscussArticleService service = retrofit.create(PraiseDiscussArticleApi.PraiseDiscussArticleService.class);
        Observable<JSONObject> observable = service.praiseDiscussArticle(map);
        // Only one praise request is watched at a time: a second call cancels the first, whose
        // reply is then never read.
        subscriberCenter.unSubscribe(PraiseDiscussArticleApi.apiURI);
        NormalSubscriber s = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject jsonObjectData = decryptData(jsonObject);
                            mPraiseDiscussArticleApi.response.fromJson(jsonObjectData);
                            // Copied before the listener runs, so the listener can read mRet from
                            // this model.
                            mRet = mPraiseDiscussArticleApi.response.result;
                            mPraiseDiscussArticleApi.httpApiResponse.OnHttpResponse(mPraiseDiscussArticleApi);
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
        subscriberCenter.saveSubscription(PraiseDiscussArticleApi.apiURI, s);
    }
}
