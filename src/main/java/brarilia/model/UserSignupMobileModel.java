/*
 * Registers an account with a mobile number, password and verification code, and then updates the
 * shared SESSION from the reply. The request is built from the arguments, flattened to a map and
 * sent through the inherited Retrofit service. The subscriber is given the localized "registering"
 * text. On a zero error code, the decrypted reply is parsed, the session is updated, and only then
 * is the caller's callback run, so the callback already sees the new session state.
 */
package brarilia.model;

import android.content.Context;

import com.sysadex.aiyinsimeng.R;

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
import brarilia.protocol.ENUM_PROFILE_GENDER;
import brarilia.protocol.EcAuthMobileSignupApi;

public class UserSignupMobileModel extends BaseModel {

	private EcAuthMobileSignupApi mEcAuthMobileSignupApi;

	public UserSignupMobileModel(Context context) {
		super(context);
	}

	public void singByPhone(
		HttpApiResponse businessResponse,
		String phone,
		String password,
		String validCode) {

		mEcAuthMobileSignupApi = new EcAuthMobileSignupApi();
		mEcAuthMobileSignupApi.request.code = validCode;
		// The gender is always sent as MALE, and the caller has no parameter to change it.
		mEcAuthMobileSignupApi.request.gender = ENUM_PROFILE_GENDER.MALE.value();
		mEcAuthMobileSignupApi.request.mobile = phone;
		mEcAuthMobileSignupApi.request.password = password;
		mEcAuthMobileSignupApi.httpApiResponse = businessResponse;
		Map<String, Object> map = new HashMap<>();
		try {
			map = Utils.transformJsonToMap(mEcAuthMobileSignupApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EcAuthMobileSignupApi.EcAuthMobileSignupService service = retrofit.create(EcAuthMobileSignupApi.EcAuthMobileSignupService.class);
		Observable<JSONObject> observable = service.getEcAuthMobileSignup(map);
		subscriberCenter.unSubscribe(EcAuthMobileSignupApi.apiURI);

		ProgressSubscriber subscriber = new ProgressSubscriber<JSONObject>(mContext, mContext.getResources().getString(R.string.registering)) {
			@Override
			public void onNext(JSONObject json) {
				try {
					// Any other error code only shows a toast. The callback is not invoked and
					// SESSION is not touched.
					if (getErrorCode() == 0) {  // success
						if (json != null) {
							mEcAuthMobileSignupApi.response.fromJson(decryptData(json));
							// Only a completed profile marks the session as logged in and stores
							// the user JSON. With an incomplete profile, the login flag and stored
							// user stay as they were.
							if (mEcAuthMobileSignupApi.response.user.IsCompleted()) {  //profile is completed
									SESSION.getInstance().setIsLogin(true);
									SESSION.getInstance().setUserInfo(mEcAuthMobileSignupApi.response.user.toJson().toString());
									// The join time is written only when joined_at is present, so
									// a missing value leaves any earlier stored join time in
									// place.
									if (mEcAuthMobileSignupApi.response.user != null && mEcAuthMobileSignupApi.response.user.joined_at != null) {
										SESSION.getInstance().setJoinAt(mEcAuthMobileSignupApi.response.user.joined_at);

									}
								}
								// The token is stored whether or not the profile is complete, and
								// it is stored before the callback fires, so the callback can read
								// it from SESSION.
								SESSION.getInstance().setToken(mEcAuthMobileSignupApi.response.token);
							mEcAuthMobileSignupApi.httpApiResponse.OnHttpResponse(mEcAuthMobileSignupApi);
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
		subscriberCenter.saveSubscription(EcAuthMobileSignupApi.apiURI, subscriber);
	}

}
