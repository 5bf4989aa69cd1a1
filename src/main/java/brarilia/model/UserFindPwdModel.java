/*
 * Sends a password reset for a mobile number and passes the parsed reply to the listener.
 * resetPassword fills the request and cancels an earlier reset under the same key. It then
 * subscribes a ProgressSubscriber whose handler parses the reply and calls the listener, and saves
 * that subscriber. Nothing from the reply is kept in the model; the listener reads it from the api
 * object it receives.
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

import brarilia.protocol.EcAuthMobileResetApi;

/**
 * Sets a new password for a mobile number with the code sent by UserSendCodeFindPwdModel.
 */
public class UserFindPwdModel extends BaseModel {

    public UserFindPwdModel(Context context) {
        super(context);
    }

    /**
     * Sends mobile, code and the new password. The callback runs only for error code 0; other
     * codes show the server's message.
     */
    public void resetPassword(HttpApiResponse httpApiResponse, String mobile, String code, String password, Dialog dialog) {
        // A new api object per call, so the listener gets fresh request and response fields rather
        // than those of a previous attempt.
        mEcAuthMobileResetApi = new EcAuthMobileResetApi();
        mEcAuthMobileResetApi.request.mobile = mobile;
        mEcAuthMobileResetApi.request.code = code;
        mEcAuthMobileResetApi.request.password = password;

        mEcAuthMobileResetApi.httpApiResponse = httpApiResponse;

        // Stays empty if toJson throws, and the request is then sent without mobile, code or
        // password.
        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(mEcAuthMobileResetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcAuthMobileResetApi.EcAuthMobileResetService ecAuthMobileResetService = retrofit
                .create(EcAuthMobileResetApi.EcAuthMobileResetService.class);

        Observable<JSONObject> observable = ecAuthMobileResetService.getEcAuthMobileReset(dataPost);

        // Cancels a reset still waiting for its reply, so only the latest attempt reaches the
        // listener.
        subscriberCenter.unSubscribe(EcAuthMobileResetApi.apiURI);

        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            // If parsing throws, the exception is only printed and the listener is
                            // not called.
                            mEcAuthMobileResetApi.response.fromJson(decryptData(jsonObject));

                            mEcAuthMobileResetApi.httpApiResponse.OnHttpResponse(mEcAuthMobileResetApi);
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

        subscriberCenter.saveSubscription(EcAuthMobileResetApi.apiURI, subscriber);

    }

    // ------------------------------------------------------------------------------------EcAuthMobileReset
    private EcAuthMobileResetApi mEcAuthMobileResetApi;
}
