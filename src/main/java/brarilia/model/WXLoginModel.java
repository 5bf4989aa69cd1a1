/*
 * Exchanges an app id, secret and authorization code at api.weixin.qq.com. It uses a Retrofit
 * instance built for each call instead of the inherited one. The raw JSON reply is kept in mJson,
 * and then the caller's callback runs. Unlike the other models, the reply is neither decrypted nor
 * checked for an error code.
 */
package brarilia.model;

import android.content.Context;

import foundation.network.wrapper.HttpApiResponse;

import network.retrofit.CoreUtil;
import network.retrofit.HttpSubscriberCenter;
import network.retrofit.JsonConverterFactory;
import network.retrofit.ProgressSubscriber;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;

import brarilia.protocol.EcWxloginApi;

public class WXLoginModel extends BaseModel {

	private EcWxloginApi mEcWxloginApi;
	/**
	 * Holds the last non-null raw reply. It stays null until the first one arrives, so callers
	 * should read it inside the callback.
	 */
	public JSONObject mJson;

	public WXLoginModel(Context context) {
		super(context);
	}

	public void getAccessCode(
	HttpApiResponse businessResponse,
	String appid,
	String secret,
	String code) {

		mEcWxloginApi = new EcWxloginApi();
		mEcWxloginApi.httpApiResponse = businessResponse;
		Retrofit mCustomRetrofit = new Retrofit.Builder()
		.baseUrl("https://api.weixin.qq.com/")
		.addConverterFactory(JsonConverterFactory.create())
		.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
		.client(getWxHttpClient(mContext))
		.build();
		// Replaces the inherited subscriber center with a fresh one. This call's subscriber is
		// never saved to it.
		subscriberCenter = new HttpSubscriberCenter();

		EcWxloginApi.EcWxloginService service = mCustomRetrofit.create(EcWxloginApi.EcWxloginService.class);
		Observable<JSONObject> observable = service.getEcWxlogin(appid,secret,code);

		ProgressSubscriber subscriber = new ProgressSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
				// A null reply leaves mJson unchanged and does not invoke the callback.
				if (json != null) {
					mJson = json;
					mEcWxloginApi.httpApiResponse.OnHttpResponse(mEcWxloginApi);
				}
			}
		};
		CoreUtil.subscribe(observable, subscriber);
	}
}
