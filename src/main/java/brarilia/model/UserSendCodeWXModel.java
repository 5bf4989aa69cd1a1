/*
 * Requests a verification code for a mobile number. getCode fills a request object, flattens it
 * into a parameter map and sends it through the inherited Retrofit instance. On a zero error code,
 * the decrypted reply is parsed into the same API object, which is then passed to the caller's
 * callback. Any subscription saved under the same API key is dropped before the new subscriber is
 * saved in its place.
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

import brarilia.protocol.EcAuthMobileSendWXApi;

public class UserSendCodeWXModel extends BaseModel {

	private EcAuthMobileSendWXApi mEcAuthMobileSendWXApi;

	public UserSendCodeWXModel(Context context) {
		super(context);

	}

	public void getCode(
	HttpApiResponse businessResponse,
	String phone,
	final Dialog dialog) {

		mEcAuthMobileSendWXApi = new EcAuthMobileSendWXApi();
		mEcAuthMobileSendWXApi.request.mobile = phone;
		mEcAuthMobileSendWXApi.httpApiResponse = businessResponse;
		Map<String, Object> map = new HashMap<>();
		try {
			// If toJson throws, map stays the empty HashMap and the request still goes out with no
			// parameters.
			map = Utils.transformJsonToMap(mEcAuthMobileSendWXApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EcAuthMobileSendWXApi.EcAuthMobileSendWXService service = retrofit.create(EcAuthMobileSendWXApi.EcAuthMobileSendWXService.class);
		Observable<JSONObject> observable = service.getEcAuthMobileSendWX(map);
		// Removes whatever subscription a previous call stored under this apiURI key, before the
		// new subscriber is registered for it at the end of the method.
		subscriberCenter.unSubscribe(EcAuthMobileSendWXApi.apiURI);

		ProgressSubscriber subscriber = new ProgressSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
				try {
					// A non-zero error code only shows a toast, and the callback is not invoked. A
					// null reply or a JSONException from parsing also ends without a callback.
					if (getErrorCode() == 0) {
						if (json != null) {
							mEcAuthMobileSendWXApi.response.fromJson(decryptData(json));
							mEcAuthMobileSendWXApi.httpApiResponse.OnHttpResponse(mEcAuthMobileSendWXApi);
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
		subscriberCenter.saveSubscription(EcAuthMobileSendWXApi.apiURI, subscriber);
	}

}
