/*
 * Asks the server to send a verification code to a mobile number for the QQ flow. getCode posts
 * the number. On error code 0 it decrypts the reply into the shared EcAuthMobileSendQQApi and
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

import brarilia.protocol.EcAuthMobileSendQQApi;

public class UserSendCodeQQModel extends BaseModel {

    public UserSendCodeQQModel(Context context) {
        super(context);
    }

    /**
     * @description 获取验证码
     */
    public void getCode(HttpApiResponse httpApiResponse, String mobile, Dialog dialog) {
        mEcAuthMobileSendQQApi = new EcAuthMobileSendQQApi();
        mEcAuthMobileSendQQApi.request.mobile = mobile;

        mEcAuthMobileSendQQApi.httpApiResponse = httpApiResponse;

        // Starts as an empty map, so if the request fails to convert to JSON the call is still
        // sent, with no parameters.
        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(mEcAuthMobileSendQQApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcAuthMobileSendQQApi.EcAuthMobileSendQQService ecAuthMobileSendQQService = retrofit
                .create(EcAuthMobileSendQQApi.EcAuthMobileSendQQService.class);

        Observable<JSONObject> observable = ecAuthMobileSendQQService.getEcAuthMobileSendQQ(dataPost);

        // Drops any subscription saved under this URI before the new one is saved under it at the
        // end, so one send-code subscription is tracked at a time.
        subscriberCenter.unSubscribe(EcAuthMobileSendQQApi.apiURI);

        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            mEcAuthMobileSendQQApi.response.fromJson(decryptData(jsonObject));

                            mEcAuthMobileSendQQApi.httpApiResponse.OnHttpResponse(mEcAuthMobileSendQQApi);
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

        subscriberCenter.saveSubscription(EcAuthMobileSendQQApi.apiURI, subscriber);

    }

    // ------------------------------------------------------------------------------------EcAuthMobileSendQQ
    private EcAuthMobileSendQQApi mEcAuthMobileSendQQApi;
}
