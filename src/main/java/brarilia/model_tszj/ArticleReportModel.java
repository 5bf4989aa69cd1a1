/*
 * Reports an article by id and exposes the server's verdict in mIsSuccess. The request is
 * serialized, sent through the inherited Retrofit service, and tracked in the subscriber center
 * under the API key. On a zero error code, the decrypted reply is parsed and its success flag is
 * copied to the model before the caller's callback runs. On any other code, only a toast is shown.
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
import brarilia.protocol_tszj.ArticleReportApi;

public class ArticleReportModel extends BaseModel {

    private ArticleReportApi mArticleReportApi;
    /**
     * Starts false and is only overwritten by a successful reply. It is not reset when
     * reportArticle is called again. So if one report sets it to true and the next call fails, it
     * still reads true.
     */
    public boolean mIsSuccess = false;

    public ArticleReportModel(Context context) {
        super(context);
    }

    public void reportArticle(HttpApiResponse businessResponse,
                                int articleId)
    {

        mArticleReportApi = new ArticleReportApi();
        mArticleReportApi.request.article_id = articleId;
        mArticleReportApi.httpApiResponse = businessResponse;
        Map<String, Object> map = new HashMap<>();
        try
        {
            // A serialization failure leaves the map empty, and the request is still sent.
            map = Utils.transformJsonToMap(mArticleReportApi.request.toJson());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        ArticleReportApi.ArticleReportService service = retrofit.create(ArticleReportApi.ArticleReportService.class);
        Observable<JSONObject> observable = service.reportArticle(map);
        subscriberCenter.unSubscribe(ArticleReportApi.apiURI);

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
                            mArticleReportApi.response.fromJson(jsonObject);
                            // Copied before the callback, so the callback can read
                            // model.mIsSuccess.
                            mIsSuccess = mArticleReportApi.response.mIsSuccess;
                            mArticleReportApi.httpApiResponse.OnHttpResponse(mArticleReportApi);
                        }
                    }
                    else
                    {
                        // The callback is skipped here, and also when the reply is null or fails
                        // to parse.
                        showToast(getErrorDesc());
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(ArticleReportApi.apiURI, subscriber);
    }
}
