package brarilia.model_tszj;

import android.content.Context;

import foundation.network.wrapper.HttpApiResponse;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.model.BaseModel;
import brarilia.protocol_tszj.UserHomePageChangeDataApi;

/**
 * Saves the signed-in user's profile (nickname, signature, child age, city, birthday, sex and the
 * avatar picture) as one multipart request through fileRetrofit.
 */
public class UserInfoUpdateModel extends BaseModel {

    private UserHomePageChangeDataApi mUserHomePageChangeDataApi;
    /**
     * Copied from the reply before the listener is called; stays false after an error.
     */
    public boolean mIsSuccess = false;

    public UserInfoUpdateModel(Context context) {
        super(context);
    }

    /**
     * sex is an ENUM_PROFILE_GENDER value; -1 leaves the sex part out, so the server keeps the sex
     * it has. A null imgPart (no new avatar) is left out as well.
     */
    public void updateProfile(HttpApiResponse businessResponse,
                              String userName,
                              String idiograph,
                              String babyAge,
                              String city,
                              String birthday,
                              int sex,
                              MultipartBody.Part imgPart) {
        mUserHomePageChangeDataApi = new UserHomePageChangeDataApi();
        mUserHomePageChangeDataApi.httpApiResponse = businessResponse;

        UserHomePageChangeDataApi.UserHomePageChangeDataService service =
                fileRetrofit.create(UserHomePageChangeDataApi.UserHomePageChangeDataService.class);
        Observable<JSONObject> observable;
        if (sex == -1) {
            observable = service.getUserHomePageChangeData(userName, idiograph, babyAge, city, birthday, imgPart);
        } else {
            observable = service.getUserHomePageChangeData(userName, idiograph, babyAge, city, birthday, sex, imgPart);
        }
        subscriberCenter.unSubscribe(UserHomePageChangeDataApi.apiURI);

        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject json) {
                try {
                    if (getErrorCode() == 0) {
                        if (json != null) {
                            JSONObject jsonObject = decryptData(json);
                            mUserHomePageChangeDataApi.response.fromJson(jsonObject);
                            mIsSuccess = mUserHomePageChangeDataApi.response.mIsSuccess;
                            mUserHomePageChangeDataApi.httpApiResponse.OnHttpResponse(mUserHomePageChangeDataApi);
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
        subscriberCenter.saveSubscription(UserHomePageChangeDataApi.apiURI, subscriber);
    }
}
