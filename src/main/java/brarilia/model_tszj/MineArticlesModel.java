/*
 * Loads, one page at a time, two lists of the signed-in user's articles into the same articles
 * field. Neither request carries a user id. getMineArticles and getMineCollectArticles follow the
 * same path. Each fills its own Api object with page and page size and sends it as a map. It then
 * clears the subscription under that Api class's URI and saves its new subscriber there. On a
 * reply with error code 0 and a body, it clears articles on page 1, appends the page and sets
 * isFinish from paged.more before notifying the caller. Both methods write the shared articles
 * list and isFinish.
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
import brarilia.protocol_tszj.FAVORITE_ARTICLE;
import brarilia.protocol_tszj.MineArticlesApi;
import brarilia.protocol_tszj.MineCollectAllArticlesApi;

/**
 * The signed-in user's own article lists: 我发布的推文 (MineArticlesApi) and 我收藏的推文
 * (MineCollectAllArticlesApi); the server takes the user from the token. articles holds every page
 * of the list loaded last; isFinish is set once the server has no further page.
 */
public class MineArticlesModel extends BaseModel {
    private MineArticlesApi mMineArticlesApi;
    private MineCollectAllArticlesApi mMineCollectAllArticlesApi;
    /**
     * Shared by both methods, so switching lists must start at page 1. Otherwise a later page of
     * one list is appended to the other's items: page 1 of published (10 items) then page 2 of
     * favourites gives 20 mixed items.
     */
    public ArrayList<FAVORITE_ARTICLE> articles = new ArrayList<>();

    public MineArticlesModel(Context context) {
        super(context);
    }

    /**
     * 我发布的推文. Page 1 replaces articles, later pages are appended.
     */
    public void getMineArticles(HttpApiResponse response, final int page, int per_page) {
        mMineArticlesApi = new MineArticlesApi();
        mMineArticlesApi.request.page = page;
        mMineArticlesApi.request.per_page = per_page;
        mMineArticlesApi.httpApiResponse = response;
        // If toJson throws, this empty map stays and the request is sent with no paging
        // parameters.
        Map<String, Object> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mMineArticlesApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MineArticlesApi.AllArticlesService service = retrofit.create(MineArticlesApi.AllArticlesService.class);
        Observable<JSONObject> observable = service.getAllArticles(params);
        // Uses MineArticlesApi's URI, so it clears only the subscription saved by this method and
        // not the favourites request.
        subscriberCenter.unSubscribe(MineArticlesApi.apiURI);

        NormalSubscriber<JSONObject> normalSubscriber =
                new NormalSubscriber<JSONObject>(mContext) {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        try {
                            if (getErrorCode() == 0) {
                                if (null != jsonObject) {
                                    JSONObject responseData = decryptData(jsonObject);
                                    // The callback reads the mMineArticlesApi field at reply time,
                                    // so it parses into the Api object from the most recent call.
                                    mMineArticlesApi.response.fromJson(responseData);
                                    if (page == 1) {
                                        articles.clear();
                                    }
                                    articles.addAll(mMineArticlesApi.response.articles);
                                    // Example: paged.more 0 sets isFinish true; 1 leaves it false
                                    // for another page.
                                    isFinish = mMineArticlesApi.response.paged.more == 0;
                                    mMineArticlesApi.httpApiResponse.OnHttpResponse(mMineArticlesApi);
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
        subscriberCenter.saveSubscription(MineArticlesApi.apiURI, normalSubscriber);
    }

    /**
     * 我收藏的推文. Page 1 replaces articles, later pages are appended.
     */
    public void getMineCollectArticles(HttpApiResponse response, final int page, int per_page) {
        mMineCollectAllArticlesApi = new MineCollectAllArticlesApi();
        mMineCollectAllArticlesApi.request.page = page;
        mMineCollectAllArticlesApi.request.per_page = per_page;
        mMineCollectAllArticlesApi.httpApiResponse = response;
        // If toJson throws, this empty map stays and the request is sent without page or per_page.
        Map<String, Object> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mMineCollectAllArticlesApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MineCollectAllArticlesApi.AllArticlesService service = retrofit.create(MineCollectAllArticlesApi.AllArticlesService.class);
        Observable<JSONObject> observable = service.getAllArticles(params);
        // Keyed by MineCollectAllArticlesApi's URI, separate from the key that getMineArticles
        // uses.
        subscriberCenter.unSubscribe(MineCollectAllArticlesApi.apiURI);

        NormalSubscriber<JSONObject> normalSubscriber =
                new NormalSubscriber<JSONObject>(mContext) {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        try {
                            if (getErrorCode() == 0) {
                                if (null != jsonObject) {
                                    JSONObject responseData = decryptData(jsonObject);
                                    mMineCollectAllArticlesApi.response.fromJson(responseData);
                                    // A page-1 reply here also removes any published articles that
                                    // getMineArticles loaded into the shared list.
                                    if (page == 1) {
                                        articles.clear();
                                    }
                                    articles.addAll(mMineCollectAllArticlesApi.response.articles);
                                    // isFinish is shared too, so the value set here is what
                                    // remains after a later published-list reply.
                                    isFinish = mMineCollectAllArticlesApi.response.paged.more == 0;
                                    mMineCollectAllArticlesApi.httpApiResponse.OnHttpResponse(mMineCollectAllArticlesApi);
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
        subscriberCenter.saveSubscription(MineCollectAllArticlesApi.apiURI, normalSubscriber);
    }
}
