package brarilia.model;

import android.app.Dialog;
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

import brarilia.protocol.EcBalanceGetApi;

/**
 * The signed-in user's usable balance.
 */
public class BalanceGetModel extends BaseModel {

	/**
	 * The usable balance as the server sends it (a decimal string). It starts at "0.00", so the
	 * withdrawal dialog, which parses it as a number, can open before the first reply.
	 */
	public String amount = "0.00";

	public BalanceGetModel(Context context) {
		super(context);
	}

	/**
	 * Fetches the balance into amount. The dialog (may be null) shows while the request runs.
	 */
	public void getBalance(HttpApiResponse httpApiResponse, final Dialog dialog) {
		mEcBalanceGetApi = new EcBalanceGetApi();
		mEcBalanceGetApi.httpApiResponse = httpApiResponse;

		Map<String, Object> map = new HashMap<String, Object>();
		try {
			map = Utils.transformJsonToMap(mEcBalanceGetApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EcBalanceGetApi.EcBalanceGetService service = retrofit.create(EcBalanceGetApi.EcBalanceGetService.class);
		Observable<JSONObject> observable = service.getEcBalanceGet(map);
		subscriberCenter.unSubscribe(EcBalanceGetApi.apiURI);

		if (dialog != null) {
			dialog.show();
		}
		final EcBalanceGetApi api = mEcBalanceGetApi;
		NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
				dismiss(dialog);
				try {
					if (getErrorCode() == 0) {
						if (json != null) {
							api.response.fromJson(decryptData(json));
							amount = api.response.amount;
							api.httpApiResponse.OnHttpResponse(api);
						}
					} else {
						showToast(getErrorDesc());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable e) {
				dismiss(dialog);
				super.onError(e);
			}
		};
		CoreUtil.subscribe(observable, subscriber);
		subscriberCenter.saveSubscription(EcBalanceGetApi.apiURI, subscriber);
	}

	private static void dismiss(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	// ------------------------------------------------------------------------------------EcBalanceGet
	private EcBalanceGetApi mEcBalanceGetApi;
}
