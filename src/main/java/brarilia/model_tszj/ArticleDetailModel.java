/*
 * Loads a single article by id and keeps the parsed article in mArticle. The request goes through
 * the inherited Retrofit service using a NormalSubscriber. On a zero error code, the reply is
 * decrypted, parsed into the API object and copied to mArticle before the callback runs. Any
 * subscription saved earlier under the same key is removed before the new one is stored.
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
import brarilia.protocol_tszj.ArticleDetailApi;
import brarilia.protocol_tszj.INTEREST_ARTICLE;

public class ArticleDetailModel extends BaseModel {

    private ArticleDetailApi mArticleDetailApi;
    /**
     * Keeps the previous article until a successful reply overwrites it. An error code or a parse
     * failure leaves the old value in place.
     */
    public INTEREST_ARTICLE mArticle;
    public ArticleDetailModel(Context context) {
        super(context);
    }

    public void getArticleDetail(
    HttpApiResponse businessResponse,
    int articleId)
    {

        mArticleDetailApi = new ArticleDetailApi();
        mArticleDetailApi.request.articleId = articleId;
        mArticleDetailApi.httpApiResponse = businessResponse;
        Map<String, Object> map = new HashMap<>();
        try
        {
            map = Utils.transformJsonToMap(mArticleDetailApi.request.toJson());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        ArticleDetailApi.ArticleDetailService service = retrofit.create(ArticleDetailApi.ArticleDetailService.class);
        Observable<JSONObject> observable = service.getArticleDetail(map);
        // Drops the subscription a previous call saved under this key, so the new subscriber takes
        // its slot when it is saved at the end.
        subscriberCenter.unSubscribe(ArticleDetailApi.apiURI);

        NormalSubscriber subscriber = new NormalSubscriber<JSONObject>(mContext)
        {
            @Override
            public void onNext(JSONObject json)
            {
                try
                {
                    if (getErrorCode() == 0)
                    {
                        if (json != null)
                        {
                            JSONObject jsonObject = decryptData(json);
                            mArticleDetailApi.response.fromJson(jsonObject);
                            // Copied before the callback so that the callback can read
                            // model.mArticle directly.
                            mArticle = mArticleDetailApi.response.mArticle;
                            mArticleDetailApi.httpApiResponse.OnHttpResponse(mArticleDetailApi);
                        }
                    }
                    else
                    {
                        // On an error code the callback is not invoked, and the caller only sees
                        // the toast.
                        showToast(getErrorDesc());
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            // Defers entirely to NormalSubscriber's own error handling.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(ArticleDetailApi.apiURI, subscriber);
    }
}
