/*
 * Binds a WeChat openid to a mobile account and, on success, stores the returned login state in
 * SESSION. bind fills the request with mobile, password, openid and code, then posts it. On error
 * code 0 it decrypts the reply into the shared UserAuthBindWXApi, updates the session, then calls
 * back the listener.
 */
package brarilia.model;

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
import brarilia.protocol.UserAuthBindWXApi;

public class UserAuthBindWXModel extends BaseModel {

    public UserAuthBindWXModel(Context context) {
        super(context);
    }

    /**
     * httpApiResponse must not be null, because a successful reply calls it without a check. A
     * nonzero error code only shows a toast, and the listener is not called.
     */
    public void bind(HttpApiResponse httpApiResponse, String mobile, String openid, int validate_code, String password) {

        mUserAuthBindWXApi = new UserAuthBindWXApi();
        mUserAuthBindWXApi.request.mobile = mobile;
        mUserAuthBindWXApi.request.password = password;
        mUserAuthBindWXApi.request.openid = openid;
        mUserAuthBindWXApi.request.code = validate_code;

        mUserAuthBindWXApi.httpApiResponse = httpApiResponse;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(mUserAuthBindWXApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UserAuthBindWXApi.UserAuthBindWXService service = retrofit
                .create(UserAuthBindWXApi.UserAuthBindWXService.class);

        Observable<JSONObject> observable = service.bind(dataPost);

        // Drops any subscription saved under this URI before the new one is saved under it at the
        // end, so one bind subscription is tracked at a time.
        subscriberCenter.unSubscribe(UserAuthBindWXApi.apiURI);

        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            mUserAuthBindWXApi.response.fromJson(decryptData(jsonObject));

                            // The login flag and user data are set only when the returned user
                            // reports itself complete. joined_at is stored only when present.
                            if (mUserAuthBindWXApi.response.user.IsCompleted()) {
                                SESSION.getInstance().setIsLogin(true);
                                SESSION.getInstance().setUserInfo(mUserAuthBindWXApi.response.user.toJson().toString());

                                if (mUserAuthBindWXApi.response.user != null && mUserAuthBindWXApi.response.user.joined_at != null) {
                                    SESSION.getInstance().setJoinAt(mUserAuthBindWXApi.response.user.joined_at);
                                }
                            }

                            // The token is saved on every successful reply, whether or not the
                            // user was complete and the login flag set.
                            SESSION.getInstance().setToken(mUserAuthBindWXApi.response.token);

                            mUserAuthBindWXApi.httpApiResponse.OnHttpResponse(mUserAuthBindWXApi);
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

        subscriberCenter.saveSubscription(UserAuthBindWXApi.apiURI, subscriber);

    }

    private UserAuthBindWXApi mUserAuthBindWXApi;
}
