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
import brarilia.protocol.EcAuthSigninApi;

/**
 * Signs in with a mobile number and password and, on success, updates the stored session.
 */
public class UserSigninModel extends BaseModel {

    public UserSigninModel(Context context) {
        super(context);
    }

    /**
     * Sends mobile and password. The session is updated before the listener runs, so the listener
     * already sees the new login state and token. Other error codes only show the server's message.
     */
    public void signin(HttpApiResponse httpApiResponse, String mobile, String password, Dialog dialog) {
        mEcAuthSigninApi = new EcAuthSigninApi();
        mEcAuthSigninApi.request.mobile = mobile;
        mEcAuthSigninApi.request.password = password;

        mEcAuthSigninApi.httpApiResponse = httpApiResponse;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(mEcAuthSigninApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcAuthSigninApi.EcAuthSigninService ecAuthSigninService = retrofit
                .create(EcAuthSigninApi.EcAuthSigninService.class);

        Observable<JSONObject> observable = ecAuthSigninService.getEcAuthSignin(dataPost);

        // Drops a sign-in still in flight, so only the latest attempt writes the session.
        subscriberCenter.unSubscribe(EcAuthSigninApi.apiURI);

        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            mEcAuthSigninApi.response.fromJson(decryptData(jsonObject));

                            // The login flag and user info are set only for a completed user. The
                            // token below is stored either way.
                            if (mEcAuthSigninApi.response.user.IsCompleted()) {
                                SESSION.getInstance().setIsLogin(true);
                                SESSION.getInstance().setUserInfo(mEcAuthSigninApi.response.user.toJson().toString());

                                if (mEcAuthSigninApi.response.user.joined_at != null) {
                                    SESSION.getInstance().setJoinAt(mEcAuthSigninApi.response.user.joined_at);
                                }
                            }

                            SESSION.getInstance().setToken(mEcAuthSigninApi.response.token);

                            mEcAuthSigninApi.httpApiResponse.OnHttpResponse(mEcAuthSigninApi);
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

        subscriberCenter.saveSubscription(EcAuthSigninApi.apiURI, subscriber);

    }

    // ------------------------------------------------------------------------------------EcAuthSignin
    private EcAuthSigninApi mEcAuthSigninApi;
}
