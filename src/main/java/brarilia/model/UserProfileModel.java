/*
 * Fetches the signed-in user's profile, keeps it in the public user field and refreshes the user
 * data cached in SESSION. getUserProfile sets no request fields, so it sends whatever the request
 * serializes by default. On error code 0 it decrypts the reply into the shared
 * EcUserProfileGetApi, updates both copies, then calls back the listener.
 */
package brarilia.model;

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

import brarilia.SESSION;
import brarilia.protocol.EcUserProfileGetApi;
import brarilia.protocol.USER;

public class UserProfileModel extends BaseModel {

    /**
     * Null until the first successful profile reply, and replaced by each later one.
     */
    public USER user;

    public UserProfileModel(Context context) {
        super(context);
    }

    /**
     * httpApiResponse must not be null, because a successful reply calls it without a check.
     */
    public void getUserProfile(HttpApiResponse httpApiResponse) {
        mEcUserProfileGetApi = new EcUserProfileGetApi();
        mEcUserProfileGetApi.httpApiResponse = httpApiResponse;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(mEcUserProfileGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcUserProfileGetApi.EcUserProfileGetService ecUserProfileGetService = retrofit
                .create(EcUserProfileGetApi.EcUserProfileGetService.class);

        Observable<JSONObject> observable = ecUserProfileGetService.getEcUserProfileGet(dataPost);

        // Drops any subscription saved under this URI before the new one is saved under it at the
        // end, so one profile subscription is tracked at a time.
        subscriberCenter.unSubscribe(EcUserProfileGetApi.apiURI);

        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            mEcUserProfileGetApi.response.fromJson(decryptData(jsonObject));

                            // The field and the session copy are updated before the listener runs,
                            // so it sees the new user in both places. The login flag and token are
                            // not touched here.
                            user = mEcUserProfileGetApi.response.user;
                            SESSION.getInstance().setUserInfo(mEcUserProfileGetApi.response.user.toJson().toString());

                            if (mEcUserProfileGetApi.response.user != null && mEcUserProfileGetApi.response.user.joined_at != null) {
                                SESSION.getInstance().setJoinAt(mEcUserProfileGetApi.response.user.joined_at);
                            }

                            mEcUserProfileGetApi.httpApiResponse.OnHttpResponse(mEcUserProfileGetApi);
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

        subscriberCenter.saveSubscription(EcUserProfileGetApi.apiURI, subscriber);

    }

    // ------------------------------------------------------------------------------------EcUserProfileGet
    private EcUserProfileGetApi mEcUserProfileGetApi;
}
