/*
 * Sends an order id to the confirm endpoint. On a reply with error code 0 it stores the returned
 * order in order and calls the caller's HttpApiResponse. A non-zero code only shows the server's
 * description as a toast.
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

import brarilia.protocol.EcOrderConfirmApi;
import brarilia.protocol.ORDER;

/**
 * Confirms the receipt of a shipped order; order holds the order after the change (DELIVERIED, to
 * evaluate).
 */
public class OrderConfirmModel extends BaseModel {
	/**
	 * Null until a reply with error code 0 is parsed.
	 */
	public ORDER order;

	private EcOrderConfirmApi mEcOrderConfirmApi;

	public OrderConfirmModel(Context context) {
		super(context);
	}

	/**
	 * The dialog is not used: ProgressSubscriber shows its own progress dialog while the request
	 * runs.
	 */
	public void confirmOrder(HttpApiResponse httpApiResponse, String orderId, Dialog dialog) {
		mEcOrderConfirmApi = new EcOrderConfirmApi();
		// The id is sent as given; nothing here checks it.
		mEcOrderConfirmApi.request.order = orderId;
		mEcOrderConfirmApi.httpApiResponse = httpApiResponse;
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			// If toJson throws, the request goes out with the empty map.
			map = Utils.transformJsonToMap(mEcOrderConfirmApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EcOrderConfirmApi.EcOrderConfirmService service = retrofit.create(EcOrderConfirmApi.EcOrderConfirmService.class);
		Observable<JSONObject> observable = service.getEcOrderConfirm(map);
		// Clears the subscriber of an earlier confirm still saved under this key before the new
		// one is stored.
		subscriberCenter.unSubscribe(EcOrderConfirmApi.apiURI);

		ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
				try {
					if (getErrorCode() == 0) {
						if (json != null) {
							// A JSONException here skips both the assignment to order and the
							// callback.
							mEcOrderConfirmApi.response.fromJson(decryptData(json));
							order = mEcOrderConfirmApi.response.order;
							mEcOrderConfirmApi.httpApiResponse.OnHttpResponse(mEcOrderConfirmApi);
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
		subscriberCenter.saveSubscription(EcOrderConfirmApi.apiURI, subscriber);
	}
}
