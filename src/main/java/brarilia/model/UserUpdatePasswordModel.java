/*
 * Changes the user's password to the given value through the shared request pipeline. The request
 * is serialized to a map and sent. On a zero error code, the decrypted reply is parsed and handed
 * to the caller's callback. Any subscription saved earlier under the same API key is removed
 * before the new subscriber replaces it.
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

import brarilia.protocol.EcUserPasswordUpdateApi;

public class UserUpdatePasswordModel extends BaseModel {

	private EcUserPasswordUpdateApi mEcUserPasswordUpdateApi;

	public UserUpdatePasswordModel(Context context) {
		super(context);

	}

	public void modifyPwd(HttpApiResponse bussinessResponse,
	                      String newPwd,
	                      final Dialog dialog) {

		mEcUserPasswordUpdateApi = new EcUserPasswordUpdateApi();
		// Only the new password is set on the request. No current password is supplied here.
		mEcUserPasswordUpdateApi.request.password = newPwd;
		mEcUserPasswordUpdateApi.httpApiResponse = bussinessResponse;
		Map<String, Object> map = new HashMap<>();
		try {
			// If serialization throws, the call still proceeds with an empty parameter map.
			map = Utils.transformJsonToMap(mEcUserPasswordUpdateApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EcUserPasswordUpdateApi.EcUserPasswordUpdateService service = retrofit.create(EcUserPasswordUpdateApi.EcUserPasswordUpdateService.class);
		Observable<JSONObject> observable = service.getEcUserPasswordUpdate(map);
		subscriberCenter.unSubscribe(EcUserPasswordUpdateApi.apiURI);

		ProgressSubscriber subscriber = new ProgressSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
				try {
					// A non-zero error code shows a toast and skips the callback. A null reply or
					// a parse failure is only logged or ignored, so in those cases the caller
					// hears nothing.
					if (getErrorCode() == 0) {
						if (json != null) {
							mEcUserPasswordUpdateApi.response.fromJson(decryptData(json));
							mEcUserPasswordUpdateApi.httpApiResponse.OnHttpResponse(mEcUserPasswordUpdateApi);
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
		subscriberCenter.saveSubscription(EcUserPasswordUpdateApi.apiURI, subscriber);
	}

}
