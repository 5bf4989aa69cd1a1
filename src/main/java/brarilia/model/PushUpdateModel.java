/*
 * Sends the stored device installation id to the server and hands the parsed reply to the caller.
 * pushUpade reads the id from preferences and builds the request map. It then cancels any earlier
 * push update still running and subscribes. The caller is notified only for a non-null reply with
 * error code 0.
 */
package brarilia.model;

import android.content.Context;
import android.content.SharedPreferences;

import appcore.utility.UserAppConst;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcPushUpdateApi;

/**
 * Reports the LeanCloud installation of this device (the "object_id" that MainActivity keeps in
 * the UserAppConst.USER_DATA preferences) to the server.
 */
public class PushUpdateModel extends BaseModel {

    public PushUpdateModel(Context context) {
        super(context);
    }

    public void pushUpade(HttpApiResponse httpApiResponse) {
        mEcPushUpdateApi = new EcPushUpdateApi();
        SharedPreferences shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
        // When no id has been stored yet, an empty string is sent.
        mEcPushUpdateApi.request.device_id = shared.getString("object_id", "");
        mEcPushUpdateApi.httpApiResponse = httpApiResponse;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            // On JSONException the error is printed and the empty map is posted instead.
            dataPost = Utils.transformJsonToMap(mEcPushUpdateApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcPushUpdateApi.EcPushUpdateService ecPushUpdateService = retrofit
                .create(EcPushUpdateApi.EcPushUpdateService.class);

        Observable<JSONObject> observable = ecPushUpdateService.getEcPushUpdate(dataPost);

        // Only one push update runs at a time; an earlier one saved under the same apiURI is
        // cancelled.
        subscriberCenter.unSubscribe(EcPushUpdateApi.apiURI);

        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            // The reply is decrypted and parsed before the caller is notified. A
                            // JSONException here skips the callback.
                            mEcPushUpdateApi.response.fromJson(decryptData(jsonObject));

                            mEcPushUpdateApi.httpApiResponse.OnHttpResponse(mEcPushUpdateApi);
                        }
                    } else {
                        // A non-zero error code shows the server's description as a toast, and the
                        // caller is not told.
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        CoreUtil.subscribe(observable, subscriber);

        // Saved so the next unSubscribe on this apiURI can cancel it.
        subscriberCenter.saveSubscription(EcPushUpdateApi.apiURI, subscriber);

    }

    // ------------------------------------------------------------------------------------EcPushUpdate
    private EcPushUpdateApi mEcPushUpdateApi;
}
