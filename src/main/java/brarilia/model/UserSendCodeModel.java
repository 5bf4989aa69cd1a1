/*
 * Asks the server to send a verification code to a mobile number and hands the parsed reply to the
 * listener. getCode fills the request, cancels a pending request under the same key, subscribes a
 * ProgressSubscriber and saves it so the next call can cancel it. The model stores nothing from
 * the reply.
 */
package brarilia.model;

import android.app.Dialog;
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

import brarilia.protocol.EcAuthMobileSendApi;

/**
 * Requests a verification code for signing up with a mobile number.
 */
public class UserSendCodeModel extends BaseModel {

    public UserSendCodeModel(Context context) {
        super(context);
    }

    /**
     * @description 获取验证码
     */
    public void getCode(HttpApiResponse httpApiResponse, String mobile, Dialog dialog) {
        // A new api object per call carries this mobile number and receives this reply.
        mEcAuthMobileSendApi = new EcAuthMobileSendApi();
        mEcAuthMobileSendApi.request.mobile = mobile;

        mEcAuthMobileSendApi.httpApiResponse = httpApiResponse;

        // Stays empty if toJson throws, so the request is then sent without the mobile number.
        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(mEcAuthMobileSendApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcAuthMobileSendApi.EcAuthMobileSendService ecAuthMobileSendService = retrofit
                .create(EcAuthMobileSendApi.EcAuthMobileSendService.class);

        Observable<JSONObject> observable = ecAuthMobileSendService.getEcAuthMobileSend(dataPost);

        // Cancels a pending request under this URI, so a repeated tap leaves only the latest
        // request subscribed.
        subscriberCenter.unSubscribe(EcAuthMobileSendApi.apiURI);

        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    // Only error code 0 with a non-null body calls the listener. Another code
                    // shows the server's message, and a parse failure is only printed, so in those
                    // cases the caller hears nothing back.
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            mEcAuthMobileSendApi.response.fromJson(decryptData(jsonObject));

                            mEcAuthMobileSendApi.httpApiResponse.OnHttpResponse(mEcAuthMobileSendApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        // Subscribed before saving, so the saved subscriber is the one the next call unsubscribes.
        CoreUtil.subscribe(observable, subscriber);

        subscriberCenter.saveSubscription(EcAuthMobileSendApi.apiURI, subscriber);

    }

    // ------------------------------------------------------------------------------------EcAuthMobileSend
    private EcAuthMobileSendApi mEcAuthMobileSendApi;
}
