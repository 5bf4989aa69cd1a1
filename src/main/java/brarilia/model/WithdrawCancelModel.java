/*
 * Sends a cancel request for one withdrawal id and stores the withdrawal from the reply in
 * withdraw. withdrawCancel cancels an earlier request under the same key, shows the optional
 * dialog, subscribes a handler and saves it. The handler closes the dialog through dismiss, on
 * both the reply and the error path, before doing anything else.
 */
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

import brarilia.protocol.EcWithdrawCancelApi;
import brarilia.protocol.WITHDRAW;

/**
 * Cancels a withdrawal that waits for review, which gives its amount back to the balance; withdraw holds the cancelled withdrawal.
 */
public class WithdrawCancelModel extends BaseModel {

	/**
	 * Set only by a successful reply; null before the first one.
	 */
	public WITHDRAW withdraw;

	public WithdrawCancelModel(Context context) {
		super(context);
	}

	/**
	 * Cancels the withdrawal with the given id. The dialog (may be null) shows while the request runs.
	 */
	public void withdrawCancel(HttpApiResponse httpApiResponse, int id, final Dialog dialog) {
		mEcWithdrawCancelApi = new EcWithdrawCancelApi();
		mEcWithdrawCancelApi.httpApiResponse = httpApiResponse;
		mEcWithdrawCancelApi.request.id = id;

		// Stays empty if toJson throws, and the request then goes out without the id.
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			map = Utils.transformJsonToMap(mEcWithdrawCancelApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EcWithdrawCancelApi.EcWithdrawCancelService service = retrofit.create(EcWithdrawCancelApi.EcWithdrawCancelService.class);
		Observable<JSONObject> observable = service.getEcWithdrawCancel(map);
		subscriberCenter.unSubscribe(EcWithdrawCancelApi.apiURI);

		if (dialog != null) {
			dialog.show();
		}
		// The handler uses this local copy, so the reply fills the api object of its own request
		// even if withdrawCancel is called again.
		final EcWithdrawCancelApi api = mEcWithdrawCancelApi;
		NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
				dismiss(dialog);
				try {
					// Only error code 0 with a non-null body updates withdraw and calls the
					// listener; other codes show the server's message after the dialog is closed.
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

			@Override
			public void onError(Throwable e) {
				dismiss(dialog);
				super.onError(e);
			}
		};
		CoreUtil.subscribe(observable, subscriber);
		subscriberCenter.saveSubscription(EcWithdrawCancelApi.apiURI, subscriber);
	}

	/**
	 * Checks isShowing, so it does nothing for a dialog that was never shown or is already closed.
	 */
	private static void dismiss(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	// ------------------------------------------------------------------------------------EcWithdrawCancel
	private EcWithdrawCancelApi mEcWithdrawCancelApi;
}
