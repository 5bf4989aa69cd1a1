/*
 * Binds a QQ openid to a mobile account and, on success, stores the returned login state in
 * SESSION. bind fills the request with mobile, password, openid and code, then posts it. On error
 * code 0 it decrypts the reply into the shared UserAuthBindQQApi, updates the session, then calls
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
import brarilia.protocol.UserAuthBindQQApi;

public class UserAuthBindQQModel extends BaseModel {

    public UserAuthBindQQModel(Context context) {
        super(context);
    }

    /**
     * httpApiResponse must not be null, because a successful reply calls it without a check. A
     * nonzero error code only shows a toast, and the listener is not called.
     */
    public void bind(HttpApiResponse httpApiResponse, String mobile, String openid, int validate_code, String password) {

        mUserAuthBindQQApi = new UserAuthBindQQApi();
        mUserAuthBindQQApi.request.mobile = mobile;
        mUserAuthBindQQApi.request.password = password;
        mUserAuthBindQQApi.request.openid = openid;
        mUserAuthBindQQApi.request.code = validate_code;

        mUserAuthBindQQApi.httpApiResponse = httpApiResponse;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(mUserAuthBindQQApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UserAuthBindQQApi.UserAuthBindQQService service = retrofit
                .create(UserAuthBindQQApi.UserAuthBindQQService.class);

        Observable<JSONObject> observable = service.bind(dataPost);

        // Drops any subscription saved under this URI before the new one is saved under it at the
        // end, so one bind subscription is tracked at a time.
        subscriberCenter.unSubscribe(UserAuthBindQQApi.apiURI);

        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            mUserAuthBindQQApi.response.fromJson(decryptData(jsonObject));

                            // The login flag and user data are set only when the returned user
                            // reports itself complete. joined_at is stored only when present.
                            if (mUserAuthBindQQApi.response.user.IsCompleted()) {
                                SESSION.getInstance().setIsLogin(true);
                                SESSION.getInstance().setUserInfo(mUserAuthBindQQApi.response.user.toJson().toString());

                                if (mUserAuthBindQQApi.response.user != null && mUserAuthBindQQApi.response.user.joined_at != null) {
                                    SESSION.getInstance().setJoinAt(mUserAuthBindQQApi.response.user.joined_at);
                                }
                            }

                            // The token is saved on every successful reply, even when the user is
                            // incomplete and the login flag is left unchanged.
                            SESSION.getInstance().setToken(mUserAuthBindQQApi.response.token);

                            mUserAuthBindQQApi.httpApiResponse.OnHttpResponse(mUserAuthBindQQApi);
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

        subscriberCenter.saveSubscription(UserAuthBindQQApi.apiURI, subscriber);

    }

    private UserAuthBindQQApi mUserAuthBindQQApi;
}
