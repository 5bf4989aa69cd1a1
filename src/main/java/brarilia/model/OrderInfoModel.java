/*
 * Fetches one order by id: getOrderDetail fills a fresh EcOrderGetApi request, turns it into a
 * parameter map, drops any order fetch still registered under the same URI and sends the map
 * through a ProgressSubscriber. On a reply whose error code is 0, the decrypted JSON is parsed,
 * order is updated and the caller's HttpApiResponse gets the Api; any other code only shows a
 * toast.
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

import brarilia.protocol.EcOrderGetApi;
import brarilia.protocol.ORDER;

/**
 * Loads one order of the user with its goods, prices, address and state into order.
 */
public class OrderInfoModel extends BaseModel {
	/**
	 * Starts as an empty ORDER and keeps its last value when a reply carries no order, so readers
	 * never find null here.
	 */
	public ORDER order = new ORDER();

	private EcOrderGetApi mEcOrderGetApi;

	public OrderInfoModel(Context context) {
		super(context);
	}

	/**
	 * The dialog is not used: ProgressSubscriber shows its own progress dialog while the request
	 * runs.
	 */
	public void getOrderDetail(HttpApiResponse httpApiResponse, String orderId, Dialog dialog) {
		mEcOrderGetApi = new EcOrderGetApi();
		mEcOrderGetApi.request.order = orderId;
		mEcOrderGetApi.httpApiResponse = httpApiResponse;
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			// If toJson throws, map stays the empty HashMap and the request goes out with no
			// parameters.
			map = Utils.transformJsonToMap(mEcOrderGetApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EcOrderGetApi.EcOrderGetService service = retrofit.create(EcOrderGetApi.EcOrderGetService.class);
		Observable<JSONObject> observable = service.getEcOrderGet(map);
		subscriberCenter.unSubscribe(EcOrderGetApi.apiURI);

		ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
				try {
					if (getErrorCode() == 0) {
						if (json != null) {
							mEcOrderGetApi.response.fromJson(decryptData(json));
							if (mEcOrderGetApi.response.order != null) {
								order = mEcOrderGetApi.response.order;
							}
							mEcOrderGetApi.httpApiResponse.OnHttpResponse(mEcOrderGetApi);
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
		subscriberCenter.saveSubscription(EcOrderGetApi.apiURI, subscriber);
	}
}
