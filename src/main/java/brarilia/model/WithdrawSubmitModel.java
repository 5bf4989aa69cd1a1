/*
 * Sends a withdrawal request with an amount and a memo, and keeps the withdrawal the server
 * returns. withdrawSubmit fills a new request object, turns it into a parameter map for the
 * Retrofit service, shows the optional dialog and subscribes. The subscriber closes the dialog on
 * any reply or error, stores the parsed withdrawal in withdraw and then calls the caller's
 * HttpApiResponse. A non-zero error code only shows a toast and skips the listener.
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

import brarilia.protocol.EcWithdrawSubmitApi;
import brarilia.protocol.WITHDRAW;

/**
 * Asks to withdraw an amount of the balance to the bank account the memo names; withdraw holds the new withdrawal, waiting for review.
 */
public class WithdrawSubmitModel extends BaseModel {

	/**
	 * Null until a reply with error code 0 and a non-null body has been parsed; each such reply
	 * overwrites it.
	 */
	public WITHDRAW withdraw;

	public WithdrawSubmitModel(Context context) {
		super(context);
	}

	/**
	 * cash is the amount (at most two decimals), memo the bank and card number. The dialog (may be null) shows while the request runs.
	 */
	public void withdrawSubmit(HttpApiResponse httpApiResponse, String cash, String memo, final Dialog dialog) {
		mEcWithdrawSubmitApi = new EcWithdrawSubmitApi();
		mEcWithdrawSubmitApi.httpApiResponse = httpApiResponse;
		mEcWithdrawSubmitApi.request.cash = cash;
		mEcWithdrawSubmitApi.request.memo = memo;

		// If toJson throws, this empty map is kept and the request is still sent, with no
		// parameters.
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			map = Utils.transformJsonToMap(mEcWithdrawSubmitApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EcWithdrawSubmitApi.EcWithdrawSubmitService service = retrofit.create(EcWithdrawSubmitApi.EcWithdrawSubmitService.class);
		Observable<JSONObject> observable = service.getEcWithdrawSubmit(map);
		subscriberCenter.unSubscribe(EcWithdrawSubmitApi.apiURI);

		if (dialog != null) {
			dialog.show();
		}
		// Captured in a local so the callback fills the Api object built by this call, even if a
		// later call replaces mEcWithdrawSubmitApi before this reply arrives.
		final EcWithdrawSubmitApi api = mEcWithdrawSubmitApi;
		NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
				dismiss(dialog);
				try {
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
		subscriberCenter.saveSubscription(EcWithdrawSubmitApi.apiURI, subscriber);
	}

	/**
	 * Checks for null and isShowing, so both onNext and onError can call it without failing on an
	 * absent or already closed dialog.
	 */
	private static void dismiss(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	// ------------------------------------------------------------------------------------EcWithdrawSubmit
	private EcWithdrawSubmitApi mEcWithdrawSubmitApi;
}
