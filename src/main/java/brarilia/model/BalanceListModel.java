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

import brarilia.protocol.BALANCE;
import brarilia.protocol.EcBalanceListApi;

/**
 * Pages through the user's balance records in one direction (an ENUM_BALANCE_STATUS value; ALL: both), newest first.
 */
public class BalanceListModel extends BaseModel {
	public static final int PER_PAGE = 10;

	public ArrayList<BALANCE> balances = new ArrayList<BALANCE>();
	/**
	 * 1 while the server has further pages, 0 on the last one.
	 */
	public int more;
	/**
	 * The page that the last request asked for.
	 */
	private int mPage = 1;

	private EcBalanceListApi mEcBalanceListApi;

	public BalanceListModel(Context context) {
		super(context);
	}

	/**
	 * The first page, which replaces balances.
	 */
	public void getBalanceList(HttpApiResponse httpApiResponse, int status) {
		fetch(httpApiResponse, status, 1);
	}

	/**
	 * The page after the last one loaded, appended to balances.
	 */
	public void getBalanceListMore(HttpApiResponse httpApiResponse, int status) {
		fetch(httpApiResponse, status, mPage + 1);
	}

	private void fetch(HttpApiResponse httpApiResponse, int status, final int page) {
		mEcBalanceListApi = new EcBalanceListApi();
		mEcBalanceListApi.request.status = status;
		mEcBalanceListApi.request.page = page;
		mEcBalanceListApi.request.per_page = PER_PAGE;
		mEcBalanceListApi.httpApiResponse = httpApiResponse;
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			map = Utils.transformJsonToMap(mEcBalanceListApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EcBalanceListApi.EcBalanceListService service = retrofit.create(EcBalanceListApi.EcBalanceListService.class);
		Observable<JSONObject> observable = service.getEcBalanceList(map);
		// A refresh cancels a load-more still under way (and the other way round), so an older
		// page never lands after a newer one.
		subscriberCenter.unSubscribe(EcBalanceListApi.apiURI);

		final EcBalanceListApi api = mEcBalanceListApi;
		NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
				try {
					if (getErrorCode() == 0) {
						if (json != null) {
							api.response.fromJson(decryptData(json));
							mPage = page;
							if (page == 1) {
								balances = api.response.balances;
							} else {
								balances.addAll(api.response.balances);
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
		subscriberCenter.saveSubscription(EcBalanceListApi.apiURI, subscriber);
	}
}
