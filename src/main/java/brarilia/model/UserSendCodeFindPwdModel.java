/*
 * Asks the server to send a password-recovery verification code to a mobile number. getCode posts
 * the number. On error code 0 it decrypts the reply into the shared EcAuthMobileSendFindPwdApi and
 * passes it to the listener. No session state is changed.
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

import brarilia.protocol.EcAuthMobileSendFindPwdApi;

public class UserSendCodeFindPwdModel extends BaseModel {

    public UserSendCodeFindPwdModel(Context context) {
        super(context);
    }

    /**
     * @description 获取验证码
     */
    public void getCode(HttpApiResponse httpApiResponse, String mobile, Dialog dialog) {
        mEcAuthMobileSendFindPwdApi = new EcAuthMobileSendFindPwdApi();
        mEcAuthMobileSendFindPwdApi.request.mobile = mobile;

        mEcAuthMobileSendFindPwdApi.httpApiResponse = httpApiResponse;

        // Starts as an empty map, so if the request fails to convert to JSON the call is still
        // sent, with no parameters.
        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(mEcAuthMobileSendFindPwdApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcAuthMobileSendFindPwdApi.EcAuthMobileSendFindPwdService ecAuthMobileSendFindPwdService = retrofit
                .create(EcAuthMobileSendFindPwdApi.EcAuthMobileSendFindPwdService.class);

        Observable<JSONObject> observable = ecAuthMobileSendFindPwdService.getEcAuthMobileSendFindPwd(dataPost);

        // Drops any subscription saved under this URI before the new one is saved under it at the
        // end, so one send-code subscription is tracked at a time.
        subscriberCenter.unSubscribe(EcAuthMobileSendFindPwdApi.apiURI);

        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            mEcAuthMobileSendFindPwdApi.response.fromJson(decryptData(jsonObject));

                            mEcAuthMobileSendFindPwdApi.httpApiResponse.OnHttpResponse(mEcAuthMobileSendFindPwdApi);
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

        subscriberCenter.saveSubscription(EcAuthMobileSendFindPwdApi.apiURI, subscriber);

    }

    // ------------------------------------------------------------------------------------EcAuthMobileSendFindPwd
    private EcAuthMobileSendFindPwdApi mEcAuthMobileSendFindPwdApi;
}
