/*
 * Fetches one user's home page data by user id and exposes it in mHomePage. getUserHomePage fills
 * a new UserHomePageApi request, turns it into a parameter map and subscribes to the service call.
 * The subscriber is saved under apiURI after that key has been passed to unSubscribe. A reply with
 * error code 0 and a body is decrypted, parsed into the Api object and copied to mHomePage before
 * the caller's HttpApiResponse is called. A nonzero code shows a toast instead.
 */
package brarilia.model_tszj;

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

import brarilia.model.BaseModel;
import brarilia.protocol_tszj.USER_HOMEPAGE;
import brarilia.protocol_tszj.UserHomePageApi;

public class UserHomePageModel extends BaseModel {
    private UserHomePageApi mUserHomePageApi;
    /**
     * Null until the first successful reply, then replaced by the response's homepage object on
     * each success.
     */
    public USER_HOMEPAGE mHomePage ;

    public UserHomePageModel(Context context) {
        super(context);
    }

    public void getUserHomePage(HttpApiResponse response, int user_id) {
        mUserHomePageApi = new UserHomePageApi();
        mUserHomePageApi.request.user_id = user_id;
        mUserHomePageApi.httpApiResponse = response;
        Map<String, Object> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mUserHomePageApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserHomePageApi.UserHomePageService service = retrofit.create(UserHomePageApi.UserHomePageService.class);
        Observable<JSONObject> observable = service.getUserHomePage(params);
        subscriberCenter.unSubscribe(UserHomePageApi.apiURI);

        NormalSubscriber<JSONObject> normalSubscriber =
                new NormalSubscriber<JSONObject>(mContext) {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        try {
                            if (getErrorCode() == 0) {
                                if (null != jsonObject) {
                                    JSONObject responseData = decryptData(jsonObject);
                                    mUserHomePageApi.response.fromJson(responseData);
                                    mHomePage=mUserHomePageApi.response.homepage;
                                    mUserHomePageApi.httpApiResponse.OnHttpResponse(mUserHomePageApi);
                                }
                            } else {
                                showToast(getErrorDesc());
                            }
                        } catch (JSONException e) {
                            // A parse failure is only printed: mHomePage keeps its old value and
                            // the callback is skipped.
                            e.printStackTrace();
                        }
                    }
                };
        CoreUtil.subscribe(observable, normalSubscriber);
        subscriberCenter.saveSubscription(UserHomePageApi.apiURI, normalSubscriber);
    }
}
