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

import brarilia.protocol.WITHDRAW;
import brarilia.protocol.EcWithdrawListApi;

/**
 * Pages through the user's withdrawals, newest first.
 */
public class WithdrawListModel extends BaseModel {
	public static final int PER_PAGE = 10;

	public ArrayList<WITHDRAW> withdraws = new ArrayList<WITHDRAW>();
	/**
	 * 1 while the server has further pages, 0 on the last one.
	 */
	public int more;
	/**
	 * The page that the last request asked for.
	 */
	private int mPage = 1;

	private EcWithdrawListApi mEcWithdrawListApi;

	public WithdrawListModel(Context context) {
		super(context);
	}

	/**
	 * The first page, which replaces withdraws.
	 */
	public void getWithdrawList(HttpApiResponse httpApiResponse) {
		fetch(httpApiResponse, 1);
	}

	/**
	 * The page after the last one loaded, appended to withdraws.
	 */
	public void getWithdrawListMore(HttpApiResponse httpApiResponse) {
		fetch(httpApiResponse, mPage + 1);
	}

	private void fetch(HttpApiResponse httpApiResponse, final int page) {
		mEcWithdrawListApi = new EcWithdrawListApi();
		mEcWithdrawListApi.request.page = page;
		mEcWithdrawListApi.request.per_page = PER_PAGE;
		mEcWithdrawListApi.httpApiResponse = httpApiResponse;
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			map = Utils.transformJsonToMap(mEcWithdrawListApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EcWithdrawListApi.EcWithdrawListService service = retrofit.create(EcWithdrawListApi.EcWithdrawListService.class);
		Observable<JSONObject> observable = service.getEcWithdrawList(map);
		// A refresh cancels a load-more still under way (and the other way round), so an older
		// page never lands after a newer one.
		subscriberCenter.unSubscribe(EcWithdrawListApi.apiURI);

		final EcWithdrawListApi api = mEcWithdrawListApi;
		NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
				try {
					if (getErrorCode() == 0) {
						if (json != null) {
							api.response.fromJson(decryptData(json));
							mPage = page;
							if (page == 1) {
								withdraws = api.response.withdraws;
							} else {
								withdraws.addAll(api.response.withdraws);
							}
							more = api.response.paged.more;
							isFinish = more == 0;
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
		subscriberCenter.saveSubscription(EcWithdrawListApi.apiURI, subscriber);
	}
}
