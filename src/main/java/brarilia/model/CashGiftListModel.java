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

import brarilia.protocol.CASHGIFT;
import brarilia.protocol.EcCashgiftListApi;

/**
 * Pages through the user's cash gifts in one status (an ENUM_CASHGIFT_STATUS value).
 */
public class CashGiftListModel extends BaseModel {
	public static final int PER_PAGE = 10;

	public ArrayList<CASHGIFT> cashgifts = new ArrayList<CASHGIFT>();
	/**
	 * 1 while the server has further pages, 0 on the last one.
	 */
	public int more;
	/**
	 * The page that the last request asked for.
	 */
	private int mPage = 1;

	private EcCashgiftListApi mEcCashgiftListApi;

	public CashGiftListModel(Context context) {
		super(context);
	}

	/**
	 * The first page, which replaces cashgifts.
	 */
	public void getCashGifts(HttpApiResponse httpApiResponse, int status) {
		fetch(httpApiResponse, status, 1);
	}

	/**
	 * The page after the last one loaded, appended to cashgifts.
	 */
	public void getCashGiftsMore(HttpApiResponse httpApiResponse, int status) {
		fetch(httpApiResponse, status, mPage + 1);
	}

	private void fetch(HttpApiResponse httpApiResponse, int status, final int page) {
		mEcCashgiftListApi = new EcCashgiftListApi();
		mEcCashgiftListApi.request.status = status;
		mEcCashgiftListApi.request.page = page;
		mEcCashgiftListApi.request.per_page = PER_PAGE;
		mEcCashgiftListApi.httpApiResponse = httpApiResponse;
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			map = Utils.transformJsonToMap(mEcCashgiftListApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EcCashgiftListApi.EcCashgiftListService service = retrofit.create(EcCashgiftListApi.EcCashgiftListService.class);
		Observable<JSONObject> observable = service.getEcCashgiftList(map);
		// A refresh cancels a load-more still under way (and the other way round), so an older
		// page never lands after a newer one.
		subscriberCenter.unSubscribe(EcCashgiftListApi.apiURI);

		final EcCashgiftListApi api = mEcCashgiftListApi;
		NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
				try {
					if (getErrorCode() == 0) {
						if (json != null) {
							api.response.fromJson(decryptData(json));
							mPage = page;
							if (page == 1) {
								cashgifts = api.response.cashgifts;
							} else {
								cashgifts.addAll(api.response.cashgifts);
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
		subscriberCenter.saveSubscription(EcCashgiftListApi.apiURI, subscriber);
	}
}
