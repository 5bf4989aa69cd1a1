/*
 * Loads the newest articles of one topic page by page into articles, with the paging flag in more
 * and isFinish. getNewArticles records page in pageNum, builds the request from topic_id, page and
 * per_page, converts it to a form map and replaces the subscriber pending under the api URI with a
 * new one. onNext decrypts the reply, fills the api response, replaces or extends articles, copies
 * paged.more and then calls the listener. A non-zero error code only shows a toast and leaves
 * articles unchanged.
 */
package brarilia.model_tszj;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.model.BaseModel;
import brarilia.protocol_tszj.INTEREST_ARTICLE;
import brarilia.protocol_tszj.RecommendTopicArticlesNewApi;

/**
 * Pages through the newest articles of one topic. Page 1 replaces articles, later pages append
 * to it; isFinish reports that the server has no further page.
 */
public class RecommendTopicArticlesNewModel extends BaseModel {
    /**
     * Replaced on every call and read back in onNext for the reply.
     */
    private RecommendTopicArticlesNewApi mRecommendTopicArticlesNewApi;
    public ArrayList<INTEREST_ARTICLE> articles = new ArrayList<>();
    /**
     * The server's paged.more from the latest reply; 0 means there is no further page.
     */
    public int more;
    public int pageNum;

    public RecommendTopicArticlesNewModel(Context context) {
        super(context);
    }


    public void getNewArticles(HttpApiResponse response, int page, int per_page, int topic_id) {
        mRecommendTopicArticlesNewApi = new RecommendTopicArticlesNewApi();
        mRecommendTopicArticlesNewApi.request.topic_id = topic_id;
        mRecommendTopicArticlesNewApi.request.page = page;
        // Kept in a field so onNext knows whether to replace or append; the unsubscribe below
        // stops an older response from arriving after a newer page is requested.
        pageNum = page;
        mRecommendTopicArticlesNewApi.request.per_page = per_page;
        mRecommendTopicArticlesNewApi.httpApiResponse = response;
        Map<String, Object> params = new HashMap<>();
        try {
            // A JSONException here is only printed, and the request goes out with an empty map.
            params = Utils.transformJsonToMap(mRecommendTopicArticlesNewApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RecommendTopicArticlesNewApi.RecommendTopicArticlesNewService service = retrofit.create(RecommendTopicArticlesNewApi.RecommendTopicArticlesNewService.class);
        Observable<JSONObject> observable = service.getRecommendTopicArticlesNew(params);
        subscriberCenter.unSubscribe(RecommendTopicArticlesNewApi.apiURI);

        NormalSubscriber<JSONObject> normalSubscriber =
                new NormalSubscriber<JSONObject>(mContext) {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        try {
                            if (getErrorCode() == 0) {
                                if (null != jsonObject) {
                                    JSONObject responseData = decryptData(jsonObject);
                                    mRecommendTopicArticlesNewApi.response.fromJson(responseData);
                                    // On page 1 articles becomes the response object's own list
                                    // rather than a copy, and later pages are added to that same
                                    // list. Example: page 1 with 10 articles and then page 2 with
                                    // 10 gives 20.
                                    if (pageNum == 1)
                                        articles = mRecommendTopicArticlesNewApi.response.articles;
                                    else
                                        articles.addAll(mRecommendTopicArticlesNewApi.response.articles);
                                    more = mRecommendTopicArticlesNewApi.response.paged.more;
                                    isFinish = more == 0;
                                    // Called after articles, more and isFinish are set, so the
                                    // listener can read all three from this model.
                                    mRecommendTopicArticlesNewApi.httpApiResponse.OnHttpResponse(mRecommendTopicArticlesNewApi);
                                }
                            } else {
                                showToast(getErrorDesc());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
        CoreUtil.subscribe(observable, normalSubscriber);
        // Saved under the URI that the next call unsubscribes, so only the newest request reaches
        // onNext.
        subscriberCenter.saveSubscription(RecommendTopicArticlesNewApi.apiURI, normalSubscriber);
    }

}
