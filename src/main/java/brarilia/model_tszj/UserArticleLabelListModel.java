/*
 * Fetches the list of article labels and keeps the latest result in mLables. getArticleLabels
 * sends a fresh UserArticleLabelListApi request; nothing is set on the request before it is
 * serialised into the parameter map. On error code 0 with a body, the decrypted data is parsed
 * into the Api object, its lables list is copied into mLables, and the caller's HttpApiResponse
 * receives the Api object. A nonzero code shows the error description as a toast instead.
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
import brarilia.protocol_tszj.ChoiceLabelBean;
import brarilia.protocol_tszj.UserArticleLabelListApi;

public class UserArticleLabelListModel extends BaseModel {
    private UserArticleLabelListApi mUserArticleLabelListApi;
    /**
     * Keeps the same list object for the model's lifetime: each successful reply clears and
     * refills it, so references held elsewhere see the update.
     */
    public ArrayList<ChoiceLabelBean> mLables = new ArrayList<>();

    public UserArticleLabelListModel(Context context) {
        super(context);
    }

    public void getArticleLabels(HttpApiResponse response) {
        mUserArticleLabelListApi= new UserArticleLabelListApi();
        mUserArticleLabelListApi.httpApiResponse = response;
        Map<String, Object> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mUserArticleLabelListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserArticleLabelListApi.UserArticleLabelListService service = retrofit.create(UserArticleLabelListApi.UserArticleLabelListService.class);
        Observable<JSONObject> observable = service.getArticleLabels(params);
        // unSubscribe and saveSubscription below share the apiURI key, so each call passes to
        // unSubscribe the key under which the previous call saved its subscriber.
        subscriberCenter.unSubscribe(UserArticleLabelListApi.apiURI);

        NormalSubscriber<JSONObject> normalSubscriber =
                new NormalSubscriber<JSONObject>(mContext) {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        try {
                            if (getErrorCode() == 0) {
                                if (null != jsonObject) {
                                    JSONObject responseData = decryptData(jsonObject);
                                    mUserArticleLabelListApi.response.fromJson(responseData);
                                    // Cleared only once the reply has parsed, so an error code or
                                    // a JSONException leaves the previous labels in place.
                                    mLables.clear();
                                    mLables.addAll(mUserArticleLabelListApi.response.lables);
                                    mUserArticleLabelListApi.httpApiResponse.OnHttpResponse(mUserArticleLabelListApi);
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
        subscriberCenter.saveSubscription(UserArticleLabelListApi.apiURI, normalSubscriber);
    }
}
