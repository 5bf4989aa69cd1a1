/*
 * Sends the reviews of one order. getOrderRates fills a fresh EcOrderReviewApi request with the
 * order id, the review list and the anonymity flag, drops any review call still registered under
 * its URI and sends it through a ProgressSubscriber. A reply with error code 0 is decrypted and
 * parsed, order takes the order it returns, and the caller's HttpApiResponse is called; a nonzero
 * code only shows a toast.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcOrderReviewApi;
import brarilia.protocol.ORDER;
import brarilia.protocol.ORDER_REVIEW;

/**
 * Sends the reviews of an order's goods (grade 3/2/1, text) and whether they are anonymous (1) or
 * not (0); order holds the reviewed order.
 */
public class OrderRateModel extends BaseModel {
	/**
	 * Null until a successful reply, and overwritten by that reply even when it carries no order.
	 */
	public ORDER order;

	private EcOrderReviewApi mEcOrderReviewApi;

	public OrderRateModel(Context context) {
		super(context);
	}

	/**
	 * The dialog is not used: ProgressSubscriber shows its own progress dialog while the request
	 * runs.
	 */
	public void getOrderRates(HttpApiResponse httpApiResponse, String orderId, ArrayList<ORDER_REVIEW> reviews, int isAnonymous, Dialog dialog) {
		mEcOrderReviewApi = new EcOrderReviewApi();
		mEcOrderReviewApi.request.order = orderId;
		mEcOrderReviewApi.request.review = reviews;
		mEcOrderReviewApi.request.is_anonymous = isAnonymous;
		mEcOrderReviewApi.httpApiResponse = httpApiResponse;
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			// On a JSONException map stays empty and the request is sent with no parameters.
			map = Utils.transformJsonToMap(mEcOrderReviewApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EcOrderReviewApi.EcOrderReviewService service = retrofit.create(EcOrderReviewApi.EcOrderReviewService.class);
		Observable<JSONObject> observable = service.getEcOrderReview(map);
		subscriberCenter.unSubscribe(EcOrderReviewApi.apiURI);

		ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
				try {
					if (getErrorCode() == 0) {
						if (json != null) {
							// Parsed into whatever Api the field holds when the reply arrives,
							// which is the one this call built unless getOrderRates ran again
							// meanwhile.
							mEcOrderReviewApi.response.fromJson(decryptData(json));
							order = mEcOrderReviewApi.response.order;
							mEcOrderReviewApi.httpApiResponse.OnHttpResponse(mEcOrderReviewApi);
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
		subscriberCenter.saveSubscription(EcOrderReviewApi.apiURI, subscriber);
	}
}
