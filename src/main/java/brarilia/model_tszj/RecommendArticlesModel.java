/*
 * Runs three paged article lists through one request routine. Each public method fills its own api
 * request and passes load a Call whose three methods supply the request JSON, the service call
 * that sends it, and the reading of the reply into articles or aboutArticles. load converts the
 * JSON to a form map, cancels what is pending under that api's URI and subscribes. On a reply with
 * error code 0 it lets the Call update the list, sets isFinish from the returned paging and then
 * calls the listener. recommendAll and recommendBeiJing both write into articles but under
 * different URIs, so neither cancels the other.
 */
package brarilia.model_tszj;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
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
import brarilia.protocol.PAGED;
import brarilia.protocol_tszj.AboutPageApi;
import brarilia.protocol_tszj.INTEREST_ARTICLE;
import brarilia.protocol_tszj.RECOMMEND_ARTICLES;
import brarilia.protocol_tszj.RecommendAllArticlesApi;
import brarilia.protocol_tszj.RecommendBeiJingApi;

/**
 * The recommended article lists, one page at a time: all recommended articles
 * (RecommendAllArticlesApi) or Beijing's (RecommendBeiJingApi) into articles, the articles of a
 * label (AboutPageApi) into aboutArticles. Page 1 replaces the list, a later page appends to it;
 * isFinish once the server has no further page.
 */
public class RecommendArticlesModel extends BaseModel {

    /**
     * Holds the pages loaded by recommendAll and recommendBeiJing.
     */
    public ArrayList<RECOMMEND_ARTICLES> articles = new ArrayList<>();
    /**
     * Filled only by aboutPage.
     */
    public ArrayList<INTEREST_ARTICLE> aboutArticles = new ArrayList<>();

    public RecommendArticlesModel(Context context) {
        super(context);
    }

    public void recommendAll(HttpApiResponse response, final int page, int per_page) {
        final RecommendAllArticlesApi api = new RecommendAllArticlesApi();
        api.request.page = page;
        api.request.per_page = per_page;
        api.httpApiResponse = response;
        // page is final so the anonymous Call can hand it to keep when the reply arrives.
        load(RecommendAllArticlesApi.apiURI, api, new Call() {
            JSONObject request() throws JSONException {
                return api.request.toJson();
            }

            Observable<JSONObject> send(Map<String, Object> params) {
                return retrofit.create(RecommendAllArticlesApi.AllArticlesService.class).getAllArticles(params);
            }

            PAGED read(JSONObject data) throws JSONException {
                api.response.fromJson(data);
                // keep runs before paged is returned, so the list is already updated when load
                // sets isFinish.
                keep(articles, api.response.articles, page);
                return api.response.paged;
            }
        });
    }

    public void recommendBeiJing(HttpApiResponse response, final int page, int per_page) {
        final RecommendBeiJingApi api = new RecommendBeiJingApi();
        api.request.page = page;
        api.request.per_page = per_page;
        api.httpApiResponse = response;
        load(RecommendBeiJingApi.apiURI, api, new Call() {
            JSONObject request() throws JSONException {
                return api.request.toJson();
            }

            Observable<JSONObject> send(Map<String, Object> params) {
                return retrofit.create(RecommendBeiJingApi.RecommendBeiJingService.class).getRecommendBeiJing(params);
            }

            PAGED read(JSONObject data) throws JSONException {
                api.response.fromJson(data);
                keep(articles, api.response.articles, page);
                return api.response.paged;
            }
        });
    }

    public void aboutPage(HttpApiResponse response, String label, final int page, int per_page) {
        final AboutPageApi api = new AboutPageApi();
        api.request.label = label;
        api.request.page = page;
        api.request.per_page = per_page;
        api.httpApiResponse = response;
        load(AboutPageApi.apiURI, api, new Call() {
            JSONObject request() throws JSONException {
                return api.request.toJson();
            }

            Observable<JSONObject> send(Map<String, Object> params) {
                return retrofit.create(AboutPageApi.AboutPageApiService.class).getAboutArticle(params);
            }

            PAGED read(JSONObject data) throws JSONException {
                api.response.fromJson(data);
                // aboutPage takes interest_article, not articles, from its reply.
                keep(aboutArticles, api.response.interest_article, page);
                return api.response.paged;
            }
        });
    }

    /** One list request: its form, its sending and the reading of its reply into the model. */
    private abstract static class Call {
        /**
         * Called first by load; its result becomes the form map.
         */
        abstract JSONObject request() throws JSONException;

        /**
         * Only builds the Observable; Retrofit's Rx Observable sends nothing until load subscribes
         * to it after cancelling the earlier request.
         */
        abstract Observable<JSONObject> send(Map<String, Object> params);

        /** Reads the reply into the model's list and gives its paging. */
        abstract PAGED read(JSONObject data) throws JSONException;
    }

    /**
     * Page 1 clears list before adding, and later pages append. Example: pages 1 and 2 of 20 items
     * give 40; asking for page 1 again leaves 20. An empty page 1 empties the list, while an empty
     * later page leaves it as it was.
     */
    private static <T> void keep(ArrayList<T> list, ArrayList<T> page, int pageNum) {
        if (pageNum == 1) {
            list.clear();
        }
        list.addAll(page);
    }

    /**
     * uri is the key in the subscriber center, so calls of the same api cancel each other, while
     * the three apis do not.
     */
    private void load(String uri, final HttpApi api, final Call call) {
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // A JSONException here is only printed, and the empty map is sent.
            params = Utils.transformJsonToMap(call.request());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = call.send(params);
        subscriberCenter.unSubscribe(uri);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            // The list changes before isFinish and the listener, so the listener
                            // sees both updated; a more of 0 marks the last page.
                            isFinish = call.read(decryptData(jsonObject)).more == 0;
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
        subscriberCenter.saveSubscription(uri, subscriber);
    }
}
