/*
 * Fetches one page of the message list. getMessageList fills a new EcMessageCenterApi request,
 * turns it into form fields and sends it through the Retrofit service. Before the new subscriber
 * is saved under the endpoint path, the code unsubscribes whatever is registered under that same
 * key. When the subscriber reports error code 0, the reply goes through decryptData, is parsed
 * into the response and is handed to the caller's callback. Any other code shows the error
 * description as a toast.
 */
package brarilia.protocol;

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

import brarilia.model.BaseModel;

/**
 * 消息中心
 */
public class EcMessageCenterModel extends BaseModel {
	/**
	 * Replaced on every getMessageList call, and onNext reads this field rather than a local copy.
	 */
	private EcMessageCenterApi messageCenterApi;

	public EcMessageCenterModel(Context context) {
		super(context);
	}

	public void getMessageList(HttpApiResponse pHttpApiResponse,int pPage, int per_page, String token) {
		messageCenterApi = new EcMessageCenterApi();
		messageCenterApi.request.page = pPage;
		messageCenterApi.request.per_page = per_page;
		messageCenterApi.request.token = token;
		messageCenterApi.httpApiResponse = pHttpApiResponse;
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			// If toJson throws, the stack trace is printed and the empty map created above is
			// sent.
			params = Utils.transformJsonToMap(messageCenterApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EcMessageCenterApi.EcMessageService service = retrofit.create(EcMessageCenterApi.EcMessageService.class);
		Observable<JSONObject> observable = service.getEcMessage(params);
		// Runs before saveSubscription below, which stores this new subscriber under the same
		// apiURI key.
		subscriberCenter.unSubscribe(EcMessageCenterApi.apiURI);

		ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
				try {
					if(getErrorCode() == 0){
						// A null reply with error code 0 is skipped, and the callback is not
						// called.
						if (json != null) {
							messageCenterApi.response.fromJson(decryptData(json));
							messageCenterApi.httpApiResponse.OnHttpResponse(messageCenterApi);
						}
					}else{
						showToast(getErrorDesc());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		CoreUtil.subscribe(observable,subscriber);
		subscriberCenter.saveSubscription(EcMessageCenterApi.apiURI, subscriber);
	}
}
