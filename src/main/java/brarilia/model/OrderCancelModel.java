/*
 * Sends an order id and a reason id to the cancel endpoint. On a reply with error code 0 it stores
 * the returned order in order and calls the caller's HttpApiResponse. Any subscriber saved earlier
 * under EcOrderCancelApi.apiURI is cleared before the new one is made and stored.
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

import brarilia.protocol.EcOrderCancelApi;
import brarilia.protocol.ORDER;

/**
 * Cancels an unpaid order of the user with the id of the chosen reason; order holds the cancelled
 * order.
 */
public class OrderCancelModel extends BaseModel {
	/**
	 * Null until a successful reply; then it is the response's order object.
	 */
	public ORDER order;

	private EcOrderCancelApi mEcOrderCancelApi;

	public OrderCancelModel(Context context) {
		super(context);
	}

	/**
	 * The dialog is not used: ProgressSubscriber shows its own progress dialog while the request
	 * runs.
	 */
	public void cancelOrder(HttpApiResponse httpApiResponse, String orderId, String reasonId, Dialog dialog) {
		mEcOrderCancelApi = new EcOrderCancelApi();
		// Both ids go into the request as given; nothing here checks them for null or empty.
		mEcOrderCancelApi.request.order = orderId;
		mEcOrderCancelApi.request.reason = reasonId;
		mEcOrderCancelApi.httpApiResponse = httpApiResponse;
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			// If toJson throws, the empty map above is sent without the order and reason.
			map = Utils.transformJsonToMap(mEcOrderCancelApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EcOrderCancelApi.EcOrderCancelService service = retrofit.create(EcOrderCancelApi.EcOrderCancelService.class);
		Observable<JSONObject> observable = service.getEcOrderCancel(map);
		// A second cancel started before the first reply clears the first subscriber. Only the
		// later call's subscriber stays saved.
		subscriberCenter.unSubscribe(EcOrderCancelApi.apiURI);

		ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
				try {
					if (getErrorCode() == 0) {
						if (json != null) {
							mEcOrderCancelApi.response.fromJson(decryptData(json));
							// Assigned only after fromJson succeeds, so a JSONException leaves
							// order unchanged and skips the callback.
							order = mEcOrderCancelApi.response.order;
							mEcOrderCancelApi.httpApiResponse.OnHttpResponse(mEcOrderCancelApi);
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
		subscriberCenter.saveSubscription(EcOrderCancelApi.apiURI, subscriber);
	}
}
