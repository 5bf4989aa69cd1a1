/*
 * Requests deletion of an article identified by id and type, and keeps the server's success flag
 * in mIsSuccess. The request goes through a ProgressSubscriber; the other steps match the models
 * around it. A map is built from the request, the subscription under the API's URI is cleared, and
 * the new one is saved under that URI. A reply with error code 0 is parsed before the listener is
 * called.
 */
package brarilia.model_tszj;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.model.BaseModel;
import brarilia.protocol_tszj.DeleteArticleApi;

/**
 * 删除自己的文章。The listener is called only when the server deleted it.
 */
public class DeleteArticleModel extends BaseModel {
    private DeleteArticleApi mDeleteArticleApi;
    public boolean mIsSuccess = false;

    public DeleteArticleModel(Context context) {
        super(context);
    }

    /**
     * The parameters are only copied into the request; the callback does not read them and uses
     * the field mDeleteArticleApi as it stands when the reply arrives.
     */
    public void deleteArticle(final HttpApiResponse response, final int article_id, final int article_type) {
        mDeleteArticleApi = new DeleteArticleApi();
        mDeleteArticleApi.request.article_id = article_id;
        mDeleteArticleApi.request.article_type = article_type;
        mDeleteArticleApi.httpApiResponse = response;
        // If toJson throws, this empty map stays and the delete is sent without id or type.
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            map = Utils.transformJsonToMap(mDeleteArticleApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DeleteArticleApi.DeleteArticleService service = retrofit.create(DeleteArticleApi.DeleteArticleService.class);
        Observable<JSONObject> observable = service.deleteArticle(map);
        subscriberCenter.unSubscribe(DeleteArticleApi.apiURI);
        ProgressSubscriber s = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject jsonObjectData = decryptData(jsonObject);
                            mDeleteArticleApi.response.fromJson(jsonObjectData);
                            mIsSuccess = mDeleteArticleApi.response.mIsSuccess;
                            mDeleteArticleApi.httpApiResponse.OnHttpResponse(mDeleteArticleApi);
                        }
                    } else {
                        // mIsSuccess keeps its earlier value on this path, and the listener is not
                        // called.
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, s);
        subscriberCenter.saveSubscription(DeleteArticleApi.apiURI, s);
    }
}
