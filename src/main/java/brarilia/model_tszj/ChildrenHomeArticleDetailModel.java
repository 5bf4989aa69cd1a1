/*
 * Fetches one article's detail by id and keeps it in article_detail. getArticleDetail fills a new
 * request object, converts it to a parameter map, clears whatever subscription is saved under the
 * API's URI, subscribes a NormalSubscriber and saves it under that same URI. On a reply with error
 * code 0 and a body, the callback passes the body through decryptData, parses it, copies
 * article_detail out and notifies the caller.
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
import brarilia.protocol_tszj.ChildrenHomeArticleDetailApi;
import brarilia.protocol_tszj.DESIGN_ARTICLE_DETIAL;

/**
 * Loads one article of the kids' home (a design article) into article_detail, which stays null
 * until the first successful response.
 */
public class ChildrenHomeArticleDetailModel extends BaseModel {
    private ChildrenHomeArticleDetailApi mChildrenHomeArticleDetailApi;
    public DESIGN_ARTICLE_DETIAL article_detail;

    public ChildrenHomeArticleDetailModel(Context context) {
        super(context);
    }

    public void getArticleDetail(HttpApiResponse response, int article_id) {
        mChildrenHomeArticleDetailApi = new ChildrenHomeArticleDetailApi();
        mChildrenHomeArticleDetailApi.request.article_id = article_id;
        mChildrenHomeArticleDetailApi.httpApiResponse = response;
        // If toJson throws, this empty map stays and the request goes out without an article_id
        // parameter.
        Map<String, Object> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mChildrenHomeArticleDetailApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ChildrenHomeArticleDetailApi.ChildrenHomeArticleDetailService service = retrofit.create(ChildrenHomeArticleDetailApi.ChildrenHomeArticleDetailService.class);
        Observable<JSONObject> observable = service.getArticleDetail(params);
        subscriberCenter.unSubscribe(ChildrenHomeArticleDetailApi.apiURI);

        NormalSubscriber<JSONObject> normalSubscriber =
                new NormalSubscriber<JSONObject>(mContext) {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        try {
                            if (getErrorCode() == 0) {
                                if (null != jsonObject) {
                                    JSONObject responseData = decryptData(jsonObject);
                                    // Reads the field mChildrenHomeArticleDetailApi when the reply
                                    // arrives, so it parses into whichever Api object the most
                                    // recent call stored there.
                                    mChildrenHomeArticleDetailApi.response.fromJson(responseData);
                                    article_detail = mChildrenHomeArticleDetailApi.response.article_detail;
                                    mChildrenHomeArticleDetailApi.httpApiResponse.OnHttpResponse(mChildrenHomeArticleDetailApi);
                                }
                            } else {
                                // The caller's listener is not called on this path, nor when the
                                // body is null, so the screen gets no callback for those replies.
                                showToast(getErrorDesc());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
        CoreUtil.subscribe(observable, normalSubscriber);
        subscriberCenter.saveSubscription(ChildrenHomeArticleDetailApi.apiURI, normalSubscriber);
    }

}
