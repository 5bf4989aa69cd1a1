/*
 * Follows another user on behalf of the logged-in user, or opens the login screen when nobody is
 * logged in. interestUser sends the target id through a Retrofit service built from
 * InterestUserApi, parses the reply into that api object and hands it to the caller. The result
 * code is read straight from the raw JSON's error_code field, not from the subscriber's
 * getErrorCode.
 */
package brarilia.model_tszj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sysadex.aiyinsimeng.R;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import module.user.activity.UserLoginActivity;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.SESSION;
import brarilia.model.BaseModel;
import brarilia.protocol_tszj.InterestUserApi;

/**
 * 关注用户接口
 */

public class InterestUserModel extends BaseModel {
    /**
     * Recreated per call; the subscriber reads the parsed response from it.
     */
    private InterestUserApi  mInterestUserApi;
    /**
     * Taken from the response after a reply whose error_code is zero.
     */
    public boolean mIsSuccess = false;
    public InterestUserModel(Context context) {
        super(context);
    }

    /**
     * interested_id is the user to follow. In the login branch mContext is cast to Activity,
     * nothing is sent and response is not called.
     */
    public void interestUser(final HttpApiResponse response, final int interested_id) {
        if (!SESSION.getInstance().getIsLogin()) {
            Intent intent = new Intent(mContext, UserLoginActivity.class);
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        } else {
            mInterestUserApi = new InterestUserApi();
            mInterestUserApi.request.interested_id= interested_id;
            mInterestUserApi.httpApiResponse = response;
            Map<String, Object> map = new HashMap<String, Object>();
            try
            {
                // If serialization throws, the empty map is sent.
                map = Utils.transformJsonToMap(mInterestUserApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            InterestUserApi.InterestUserService service = retrofit.create(InterestUserApi.InterestUserService.class);
            Observable<JSONObject> observable = service.interestUser(map);
            // Drops whatever an earlier call saved under this URI before the new subscriber is
            // saved.
            subscriberCenter.unSubscribe(InterestUserApi.apiURI);
            NormalSubscriber s = new NormalSubscriber<JSONObject>(mContext) {
                @Override
                public void onNext(JSONObject jsonObject) {
                    try {
                        // getInt throws JSONException when error_code is absent or not a number;
                        // the catch below only prints it and the caller is not called back.
                        int ret = jsonObject.getInt("error_code");
                        if (ret == 0) {
                            if (jsonObject != null) {
                                JSONObject jsonObjectData = decryptData(jsonObject);
                                mInterestUserApi.response.fromJson(jsonObjectData);
                                mIsSuccess = mInterestUserApi.response.mIsSuccess;
                                mInterestUserApi.httpApiResponse.OnHttpResponse(mInterestUserApi);
                            }
                        }else{
                            // A non-zero code shows the description from getErrorDesc with no
                            // callback to the caller.
                            showToast(getErrorDesc());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };

            CoreUtil.subscribe(observable, s);
            subscriberCenter.saveSubscription(InterestUserApi.apiURI, s);

        }
    }
}
