/*
 * Fetches the details of one offline experience by its id and keeps them in offline.
 * recommendOffLineDetails puts offline_id into the request, sends it as a form map, cancels any
 * detail request still pending under the same URI and subscribes. On error code 0 the reply is
 * decrypted, read into the api response and copied to offline before the listener is called. A
 * non-zero code shows a toast and leaves offline unchanged.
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
import brarilia.protocol_tszj.OFFLINE_EXPERIENCE_DETAIL;
import brarilia.protocol_tszj.RecommendOffLineDetailsApi;

/**
 * Loads one offline experience (pet activity) into offline, which stays null until the first
 * successful response.
 */
public class RecommendOffLineDetailsModel extends BaseModel {
    private RecommendOffLineDetailsApi mRecommendOffLineDetailsApi;
    /**
     * Holds the details from the latest successful reply; asking for another id keeps the old
     * value until that reply arrives.
     */
    public OFFLINE_EXPERIENCE_DETAIL offline;

    public RecommendOffLineDetailsModel(Context context) {
        super(context);
    }

    public void recommendOffLineDetails(HttpApiResponse response, int offline_id) {
        mRecommendOffLineDetailsApi = new RecommendOffLineDetailsApi();
        mRecommendOffLineDetailsApi.request.offline_id = offline_id;
        mRecommendOffLineDetailsApi.httpApiResponse = response;
        Map<String, Object> params = new HashMap<>();
        try {
            // A JSONException here is only printed, and the empty map is sent without offline_id.
            params = Utils.transformJsonToMap(mRecommendOffLineDetailsApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RecommendOffLineDetailsApi.RecommendOffLineDetailsService service = retrofit.create(RecommendOffLineDetailsApi.RecommendOffLineDetailsService.class);
        Observable<JSONObject> observable = service.getRecommendOffLineDetails(params);
        // Cancels a pending request for an earlier id, so its details cannot arrive after those of
        // the later one.
        subscriberCenter.unSubscribe(RecommendOffLineDetailsApi.apiURI);

        NormalSubscriber<JSONObject> normalSubscriber =
                new NormalSubscriber<JSONObject>(mContext) {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        try {
                            if (getErrorCode() == 0) {
                                if (null != jsonObject) {
                                    JSONObject responseData = decryptData(jsonObject);
                                    mRecommendOffLineDetailsApi.response.fromJson(responseData);
                                    // Copied before the listener, so the listener can read offline
                                    // from this model.
                                    offline = mRecommendOffLineDetailsApi.response.offline;
                                    mRecommendOffLineDetailsApi.httpApiResponse.OnHttpResponse(mRecommendOffLineDetailsApi);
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
        // Saved under the key that the next call unsubscribes.
        subscriberCenter.saveSubscription(RecommendOffLineDetailsApi.apiURI, normalSubscriber);
    }

}
