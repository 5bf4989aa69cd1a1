/*
 * Logs in with a WeChat access token and openid, and stores the login state in SESSION when the
 * server returns a token. authLoginWX fills the request with vendor, access_token and openid, then
 * posts it. On error code 0 it decrypts the reply into the shared EcAuthWXApi, updates the session
 * if a token came back, then calls back the listener.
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

import brarilia.SESSION;
import brarilia.protocol.EcAuthWXApi;

public class UserAuthWXModel extends BaseModel {

    public UserAuthWXModel(Context context) {
        super(context);
    }


    // ------------------------------------------------------------------------------------EcAuthWX
    private EcAuthWXApi mEcAuthWXApi;

    /**
     * httpApiResponse must not be null, because a successful reply calls it without a check. A
     * nonzero error code shows the server's message and does not call the listener.
     */
    public void authLoginWX(HttpApiResponse httpApiResponse, int vendor, String access_token, String open_id, Dialog dialog) {
        mEcAuthWXApi = new EcAuthWXApi();
        mEcAuthWXApi.request.vendor = vendor;
        mEcAuthWXApi.request.access_token = access_token;
        mEcAuthWXApi.request.openid = open_id;
        mEcAuthWXApi.httpApiResponse = httpApiResponse;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(mEcAuthWXApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcAuthWXApi.EcAuthWXService ecAuthWXService = retrofit.create(EcAuthWXApi.EcAuthWXService.class);

        Observable<JSONObject> observable = ecAuthWXService.getEcAuthWX(dataPost);

        // Drops any subscription saved under this URI before the new one is saved under it at the
        // end, so one login subscription is tracked at a time.
        subscriberCenter.unSubscribe(EcAuthWXApi.apiURI);

        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            mEcAuthWXApi.response.fromJson(decryptData(jsonObject));

                            // An empty token leaves the session untouched, but the listener is
                            // still called, so it must check the token itself. With a token, the
                            // login flag and user data need a complete user, while the token is
                            // always saved.
                            if (!mEcAuthWXApi.response.token.isEmpty()) {
                                if (mEcAuthWXApi.response.user.IsCompleted()) {
                                    SESSION.getInstance().setIsLogin(true);
                                    SESSION.getInstance().setUserInfo(mEcAuthWXApi.response.user.toJson().toString());

                                    if (mEcAuthWXApi.response.user != null && mEcAuthWXApi.response.user.joined_at != null) {
                                        SESSION.getInstance().setJoinAt(mEcAuthWXApi.response.user.joined_at);
                                    }
                                }

                                SESSION.getInstance().setToken(mEcAuthWXApi.response.token);
                            }

                            mEcAuthWXApi.httpApiResponse.OnHttpResponse(mEcAuthWXApi);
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

        subscriberCenter.saveSubscription(EcAuthWXApi.apiURI, subscriber);

    }
}
