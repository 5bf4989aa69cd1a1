/*
 * Sends one coin-count request per myCoin call and hands the parsed reply to the caller's callback
 * on success. Each call builds a fresh MyCoinApi holding the user id and the callback, and turns
 * its request JSON into form fields. It then cancels this model's earlier coin request and
 * registers the new subscriber under the same apiURI.
 */
package brarilia.coin;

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

/**
 * Asks for a user's coins. The callback receives the api object; its response.data.currency_num
 * holds the count.
 */
public class MyCoinModel extends BaseModel {
    private MyCoinApi mMyCoinApi;

    public MyCoinModel(Context context) {
        super(context);
    }

    public void myCoin(HttpApiResponse businessResponse, int userId) {
        mMyCoinApi = new MyCoinApi();
        mMyCoinApi.request.user_id = userId;
        mMyCoinApi.httpApiResponse = businessResponse;

        Map<String, Object> params = new HashMap<>();
        try {
            // If toJson throws, the empty map from above is sent, so the request goes out without
            // user_id.
            params = Utils.transformJsonToMap(mMyCoinApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyCoinApi.MyCoinService service = retrofit.create(MyCoinApi.MyCoinService.class);
        Observable<JSONObject> observable = service.myCoin(params);
        // Only the latest balance request answers.
        subscriberCenter.unSubscribe(MyCoinApi.apiURI);

        // The subscriber fills this call's api object, not whatever mMyCoinApi points to when the
        // reply arrives.
        final MyCoinApi api = mMyCoinApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject json) {
                try {
                    // getErrorCode reads the X-ECAPI-ErrorCode header of the last reply; a
                    // non-zero code shows the decoded description as a toast, and the callback is
                    // not called.
                    if (getErrorCode() == 0) {
                        if (json != null) {
                            JSONObject object = decryptData(json);
                            api.response.fromJson(object);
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
        subscriberCenter.saveSubscription(MyCoinApi.apiURI, subscriber);
    }
}
