/*
 * Requests the shipping status of one order and passes the parsed reply on to the caller.
 * getShippingStatus sets the order id, cancels an earlier tracking request and subscribes with a
 * ProgressSubscriber.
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

import brarilia.protocol.EcShippingStatusGetApi;

/**
 * Loads the tracking of one order; the reply is read from the Api's response.
 */
public class ShippingStatusModel extends BaseModel {

	private EcShippingStatusGetApi mEcShippingStatusGetApi;

	public ShippingStatusModel(Context context) {
		super(context);
	}

	/**
	 * The dialog is not used: ProgressSubscriber shows its own progress dialog while the request
	 * runs.
	 */
	public void getShippingStatus(HttpApiResponse httpApiResponse, String orderId, Dialog dialog) {
		mEcShippingStatusGetApi = new EcShippingStatusGetApi();
		// The order id is the only request field set here.
		mEcShippingStatusGetApi.request.order = orderId;
		mEcShippingStatusGetApi.httpApiResponse = httpApiResponse;
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			// On JSONException the error is printed and an empty map is posted.
			map = Utils.transformJsonToMap(mEcShippingStatusGetApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EcShippingStatusGetApi.EcShippingStatusGetService service = retrofit.create(EcShippingStatusGetApi.EcShippingStatusGetService.class);
		Observable<JSONObject> observable = service.getEcShippingStatusGet(map);
		// Only one tracking request runs at a time; a still running one for another order is
		// cancelled.
		subscriberCenter.unSubscribe(EcShippingStatusGetApi.apiURI);

		ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
				try {
					if (getErrorCode() == 0) {
						if (json != null) {
							mEcShippingStatusGetApi.response.fromJson(decryptData(json));
							// The Api itself is passed on, because the model keeps no fields for
							// the reply.
							mEcShippingStatusGetApi.httpApiResponse.OnHttpResponse(mEcShippingStatusGetApi);
						}
					} else {
						// On a non-zero error code only a toast shows and the caller is not
						// called.
						showToast(getErrorDesc());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		CoreUtil.subscribe(observable, subscriber);
		subscriberCenter.saveSubscription(EcShippingStatusGetApi.apiURI, subscriber);
	}
}
