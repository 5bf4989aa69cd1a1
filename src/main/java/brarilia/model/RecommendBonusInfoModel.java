/*
 * Fetches the referral summary and keeps the latest one in bonus_info. getBonusInfo cancels any
 * earlier request of this kind, shows the optional dialog and subscribes. onNext and onError both
 * close the dialog through dismiss before doing anything else, so it does not stay open on
 * failure. A reply without bonus_info leaves the previous value in place.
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

import brarilia.protocol.BONUS_INFO;
import brarilia.protocol.EcRecommendBonusInfoApi;

/**
 * The signed-in user's referral summary: rule, share link, counters and levels.
 */
public class RecommendBonusInfoModel extends BaseModel {

	/**
	 * Empty until the first reply replaces it.
	 */
	public BONUS_INFO bonus_info = new BONUS_INFO();

	public RecommendBonusInfoModel(Context context) {
		super(context);
	}

	/**
	 * Fetches the summary into bonus_info. The dialog (may be null) shows while the request runs.
	 */
	public void getBonusInfo(HttpApiResponse httpApiResponse, final Dialog dialog) {
		mEcRecommendBonusInfoApi = new EcRecommendBonusInfoApi();
		mEcRecommendBonusInfoApi.httpApiResponse = httpApiResponse;

		Map<String, Object> map = new HashMap<String, Object>();
		try {
			// On JSONException the error is printed and an empty map is posted.
			map = Utils.transformJsonToMap(mEcRecommendBonusInfoApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EcRecommendBonusInfoApi.EcRecommendBonusInfoService service = retrofit.create(EcRecommendBonusInfoApi.EcRecommendBonusInfoService.class);
		Observable<JSONObject> observable = service.getEcRecommendBonusInfo(map);
		// Cancels a summary request still running, so only the newest reply updates bonus_info.
		subscriberCenter.unSubscribe(EcRecommendBonusInfoApi.apiURI);

		if (dialog != null) {
			dialog.show();
		}
		// Captured so the callback works on this call's Api even if the field is replaced by a
		// later call.
		final EcRecommendBonusInfoApi api = mEcRecommendBonusInfoApi;
		NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
				// Closed first, so server errors and parse failures close it as well.
				dismiss(dialog);
				try {
					if (getErrorCode() == 0) {
						if (json != null) {
							api.response.fromJson(decryptData(json));
							// A null bonus_info in the reply keeps the previous summary instead of
							// setting the field to null.
							if (api.response.bonus_info != null) {
								bonus_info = api.response.bonus_info;
							}
							api.httpApiResponse.OnHttpResponse(api);
						}
					} else {
						// On a non-zero error code the caller's callback is not called.
						showToast(getErrorDesc());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable e) {
				// The dialog is closed before the base class handles the error.
				dismiss(dialog);
				super.onError(e);
			}
		};
		CoreUtil.subscribe(observable, subscriber);
		subscriberCenter.saveSubscription(EcRecommendBonusInfoApi.apiURI, subscriber);
	}

	/**
	 * Does nothing for a null dialog or one already closed, so both callbacks can call it without
	 * checks.
	 */
	private static void dismiss(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	// ------------------------------------------------------------------------------------EcRecommendBonusInfo
	private EcRecommendBonusInfoApi mEcRecommendBonusInfoApi;
}
