/*
 * Loads one withdrawal by id into withdraw. getWithdrawInfo cancels an earlier request under the
 * same key and subscribes a handler that parses the reply, stores withdraw and calls the listener.
 * It then saves that handler so the next call can cancel it.
 */
package brarilia.model;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcWithdrawInfoApi;
import brarilia.protocol.WITHDRAW;

/**
 * One withdrawal of the signed-in user: state, amount, memos and times.
 */
public class WithdrawInfoModel extends BaseModel {

	/**
	 * Replaced by each successful reply; null before the first.
	 */
	public WITHDRAW withdraw;

	public WithdrawInfoModel(Context context) {
		super(context);
	}

	/**
	 * Fetches the withdrawal with the given id into withdraw.
	 */
	public void getWithdrawInfo(HttpApiResponse httpApiResponse, int id) {
		mEcWithdrawInfoApi = new EcWithdrawInfoApi();
		mEcWithdrawInfoApi.httpApiResponse = httpApiResponse;
		mEcWithdrawInfoApi.request.id = id;

		// Stays empty if toJson throws, so the request is sent without the id.
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			map = Utils.transformJsonToMap(mEcWithdrawInfoApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EcWithdrawInfoApi.EcWithdrawInfoService service = retrofit.create(EcWithdrawInfoApi.EcWithdrawInfoService.class);
		Observable<JSONObject> observable = service.getEcWithdrawInfo(map);
		subscriberCenter.unSubscribe(EcWithdrawInfoApi.apiURI);

		// Captured as a local so the handler writes to the api object of this request rather than
		// whatever the field holds when the reply comes.
		final EcWithdrawInfoApi api = mEcWithdrawInfoApi;
		NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
				try {
					// Other error codes show the server's message and leave withdraw and the
					// listener untouched.
					if (getErrorCode() == 0) {
						if (json != null) {
							api.response.fromJson(decryptData(json));
							withdraw = api.response.withdraw;
							api.httpApiResponse.OnHttpResponse(api);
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
		subscriberCenter.saveSubscription(EcWithdrawInfoApi.apiURI, subscriber);
	}

	// ------------------------------------------------------------------------------------EcWithdrawInfo
	private EcWithdrawInfoApi mEcWithdrawInfoApi;
}
