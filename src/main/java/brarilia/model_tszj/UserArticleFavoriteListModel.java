/*
 * Loads a user's favourite articles a page at a time into the public articles list for the
 * caller's listener. getFavoriteArticleList puts user_id, page and per_page into the request and
 * converts it to a parameter map. It then drops the subscription stored under apiURI and
 * subscribes a callback. The callback decrypts and parses the reply, merges the page, sets
 * isFinish from paged.more and finally calls the listener.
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
import brarilia.protocol_tszj.UserArticleFavoriteListApi;

/**
 * 用户收藏的文章: the articles user_id has added to favourites, page by page. articles holds every
 * page loaded so far; isFinish is set once the server has no further page.
 */
public class UserArticleFavoriteListModel extends BaseModel {
    private UserArticleFavoriteListApi mUserArticleFavoriteListApi;
    public ArrayList<FAVORITE_ARTICLE> articles = new ArrayList<>();

    public UserArticleFavoriteListModel(Context context) {
        super(context);
    }

    /**
     * Page 1 replaces articles, later pages are appended.
     */
    public void getFavoriteArticleList(HttpApiResponse response, int user_id, final int page, int per_page) {
        mUserArticleFavoriteListApi = new UserArticleFavoriteListApi();
        mUserArticleFavoriteListApi.request.user_id = user_id;
        mUserArticleFavoriteListApi.request.page = page;
        mUserArticleFavoriteListApi.request.per_page = per_page;
        mUserArticleFavoriteListApi.httpApiResponse = response;
        Map<String, Object> params = new HashMap<>();
        try {
            // A JSONException here leaves params empty, and the request is sent without user_id or
            // paging.
            params = Utils.transformJsonToMap(mUserArticleFavoriteListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserArticleFavoriteListApi.UserArticleFavoriteListService service = retrofit.create(UserArticleFavoriteListApi.UserArticleFavoriteListService.class);
        Observable<JSONObject> observable = service.getFavoriteArticleList(params);
        subscriberCenter.unSubscribe(UserArticleFavoriteListApi.apiURI);

        NormalSubscriber<JSONObject> normalSubscriber =
                new NormalSubscriber<JSONObject>(mContext) {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        try {
                            // On a nonzero error code the toast of getErrorDesc() is the only
                            // effect.
                            if (getErrorCode() == 0) {
                                if (null != jsonObject) {
                                    JSONObject responseData = decryptData(jsonObject);
                                    // Must run before the merge, which reads articles from the
                                    // parsed response.
                                    mUserArticleFavoriteListApi.response.fromJson(responseData);
                                    // Example: page 1 returning 5 articles leaves articles at 5,
                                    // and page 3 returning 5 more makes 10; nothing checks that
                                    // page 2 came in between.
                                    if (page == 1) {
                                        articles.clear();
                                    }
                                    articles.addAll(mUserArticleFavoriteListApi.response.articles);
                                    // A paged.more of 0 marks the end; any other value leaves
                                    // paging open.
                                    isFinish = mUserArticleFavoriteListApi.response.paged.more == 0;
                                    mUserArticleFavoriteListApi.httpApiResponse.OnHttpResponse(mUserArticleFavoriteListApi);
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
        subscriberCenter.saveSubscription(UserArticleFavoriteListApi.apiURI, normalSubscriber);
    }
}
