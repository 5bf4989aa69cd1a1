/*
 * Loads the cancel reasons. On a reply with error code 0 it points reasons at the parsed list,
 * then calls the caller's HttpApiResponse. The subscriber takes over the
 * EcOrderReasonListApi.apiURI key from any earlier one.
 */
package brarilia.model;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcOrderReasonListApi;
import brarilia.protocol.ORDER_CANCEL_REASON;

/**
 * Loads the reasons a user can give when cancelling an order into reasons.
 */
public class OrderCancelReasonListModel extends BaseModel {
	/**
	 * Empty until a good reply. Each reply rebinds it to the response's list, so an older
	 * reference is not updated.
	 */
	public ArrayList<ORDER_CANCEL_REASON> reasons = new ArrayList<ORDER_CANCEL_REASON>();

	private EcOrderReasonListApi mEcOrderReasonListApi;

	public OrderCancelReasonListModel(Context context) {
		super(context);
	}

	public void getCancelReason(HttpApiResponse httpApiResponse) {
		mEcOrderReasonListApi = new EcOrderReasonListApi();
		mEcOrderReasonListApi.httpApiResponse = httpApiResponse;
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			// On a JSONException the empty map is sent, with no request fields.
			map = Utils.transformJsonToMap(mEcOrderReasonListApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EcOrderReasonListApi.EcOrderReasonListService service = retrofit.create(EcOrderReasonListApi.EcOrderReasonListService.class);
		Observable<JSONObject> observable = service.getEcOrderReasonList(map);
		// Cleared before the new subscriber is built, so only the latest call's subscriber stays
		// saved under the key.
		subscriberCenter.unSubscribe(EcOrderReasonListApi.apiURI);

		NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
				try {
					if (getErrorCode() == 0) {
						if (json != null) {
							mEcOrderReasonListApi.response.fromJson(decryptData(json));
							// Not reached when fromJson throws or the body is null, so reasons
							// keeps its last value and no callback runs.
							reasons = mEcOrderReasonListApi.response.reasons;
							mEcOrderReasonListApi.httpApiResponse.OnHttpResponse(mEcOrderReasonListApi);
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
		subscriberCenter.saveSubscription(EcOrderReasonListApi.apiURI, subscriber);
	}
}
