/*
 * Toggles an article, identified by id and type, in the user's favourites, keeping the server's
 * flag in mIsSuccess. favoriteArticle builds the request map, clears the subscription saved under
 * the API's URI and subscribes a NormalSubscriber that it saves under the same URI. The flag is
 * copied before the listener runs, so the listener can read it from the model.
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
import brarilia.protocol_tszj.FavoriteArticleApi;

/**
 * 文章收藏：收藏或取消收藏一篇文章。mIsSuccess is true when the article is a favourite after
 * the call, false when the call removed it.
 */
public class FavoriteArticleModel extends BaseModel {
    private FavoriteArticleApi mFavoriteArticleApi;
    /**
     * Copied from the last reply with error code 0 and a body; after a toast or a failed request
     * it keeps its earlier value.
     */
    public boolean mIsSuccess = false;

    public FavoriteArticleModel(Context context) {
        super(context);
    }

    public void favoriteArticle(final HttpApiResponse response, final int article_id, final int article_type) {
        mFavoriteArticleApi = new FavoriteArticleApi();
        mFavoriteArticleApi.request.article_id = article_id;
        mFavoriteArticleApi.request.article_type = article_type;
        mFavoriteArticleApi.httpApiResponse = response;
        // If toJson throws, this empty map stays and the request is sent with no parameters.
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            map = Utils.transformJsonToMap(mFavoriteArticleApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FavoriteArticleApi.FavoriteArticleService service = retrofit.create(FavoriteArticleApi.FavoriteArticleService.class);
        Observable<JSONObject> observable = service.favoriteArticle(map);
        subscriberCenter.unSubscribe(FavoriteArticleApi.apiURI);
        NormalSubscriber s = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject jsonObjectData = decryptData(jsonObject);
                            // Uses the field mFavoriteArticleApi as it stands at reply time, which
                            // is the Api object from the most recent call.
                            mFavoriteArticleApi.response.fromJson(jsonObjectData);
                            mIsSuccess = mFavoriteArticleApi.response.mIsSuccess;
                            mFavoriteArticleApi.httpApiResponse.OnHttpResponse(mFavoriteArticleApi);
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
        subscriberCenter.saveSubscription(FavoriteArticleApi.apiURI, s);
    }
}
