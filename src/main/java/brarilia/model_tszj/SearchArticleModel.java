/*
 * Runs one keyword search for articles and merges each page into the public articles list that the
 * caller's listener reads. searchArticle fills the request and turns it into a parameter map. It
 * then replaces the subscription held under apiURI and subscribes a callback. The callback decodes
 * the reply, merges the page, updates isFinish and then calls the listener.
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
import brarilia.protocol_tszj.SearchArticleApi;
import brarilia.protocol_tszj.SearchArticleData;

/**
 * 搜索推文: the articles found for a keyword, page by page. articles holds every page loaded so
 * far; isFinish is set once the server has no further page.
 */
public class SearchArticleModel extends BaseModel {
    private SearchArticleApi mSearchArticleApi;
    public ArrayList<SearchArticleData> articles = new ArrayList<>();

    public SearchArticleModel(Context context) {
        super(context);
    }

    /**
     * Page 1 replaces articles, later pages are appended.
     */
    public void searchArticle(HttpApiResponse response, String keyword, final int page, int per_page) {
        mSearchArticleApi = new SearchArticleApi();
        mSearchArticleApi.request.keyword = keyword;
        mSearchArticleApi.request.page = page;
        mSearchArticleApi.request.per_page = per_page;
        mSearchArticleApi.httpApiResponse = response;
        Map<String, Object> params = new HashMap<>();
        try {
            // On JSONException params stays empty, so the request goes out with no keyword, page
            // or per_page.
            params = Utils.transformJsonToMap(mSearchArticleApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SearchArticleApi.SearchArticleService service = retrofit.create(SearchArticleApi.SearchArticleService.class);
        Observable<JSONObject> observable = service.searchArticle(params);
        subscriberCenter.unSubscribe(SearchArticleApi.apiURI);

        NormalSubscriber<JSONObject> normalSubscriber =
                new NormalSubscriber<JSONObject>(mContext) {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        try {
                            // On a nonzero error code only the toast is shown; articles and
                            // isFinish keep their previous values and the listener is not called.
                            if (getErrorCode() == 0) {
                                if (null != jsonObject) {
                                    JSONObject responseData = decryptData(jsonObject);
                                    mSearchArticleApi.response.fromJson(responseData);
                                    if (page == 1) {
                                        // Clearing and refilling keeps the same list object, so
                                        // references to articles held elsewhere see the new
                                        // results.
                                        articles.clear();
                                    }
                                    articles.addAll(mSearchArticleApi.response.articles);
                                    // Any nonzero more keeps isFinish false; 0 ends paging.
                                    isFinish = mSearchArticleApi.response.paged.more == 0;
                                    mSearchArticleApi.httpApiResponse.OnHttpResponse(mSearchArticleApi);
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
        subscriberCenter.saveSubscription(SearchArticleApi.apiURI, normalSubscriber);
    }
}
