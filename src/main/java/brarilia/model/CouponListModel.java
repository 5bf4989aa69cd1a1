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

import brarilia.protocol.COUPON;
import brarilia.protocol.EcCouponListApi;

/**
 * Pages through the user's coupons in one status (an ENUM_COUPON_STATUS value).
 */
public class CouponListModel extends BaseModel {
	public static final int PER_PAGE = 10;

	public ArrayList<COUPON> coupons = new ArrayList<COUPON>();
	/**
	 * 1 while the server has further pages, 0 on the last one.
	 */
	public int more;
	/**
	 * The page that the last request asked for.
	 */
	private int mPage = 1;

	private EcCouponListApi mEcCouponListApi;

	public CouponListModel(Context context) {
		super(context);
	}

	/**
	 * The first page, which replaces coupons.
	 */
	public void getCouponList(HttpApiResponse httpApiResponse, int status) {
		fetch(httpApiResponse, status, 1);
	}

	/**
	 * The page after the last one loaded, appended to coupons.
	 */
	public void getCouponListMore(HttpApiResponse httpApiResponse, int status) {
		fetch(httpApiResponse, status, mPage + 1);
	}

	private void fetch(HttpApiResponse httpApiResponse, int status, final int page) {
		mEcCouponListApi = new EcCouponListApi();
		mEcCouponListApi.request.status = status;
		mEcCouponListApi.request.page = page;
		mEcCouponListApi.request.per_page = PER_PAGE;
		mEcCouponListApi.httpApiResponse = httpApiResponse;
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			map = Utils.transformJsonToMap(mEcCouponListApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EcCouponListApi.EcCouponListService service = retrofit.create(EcCouponListApi.EcCouponListService.class);
		Observable<JSONObject> observable = service.getEcCouponList(map);
		// A refresh cancels a load-more still under way (and the other way round), so an older
		// page never lands after a newer one.
		subscriberCenter.unSubscribe(EcCouponListApi.apiURI);

		final EcCouponListApi api = mEcCouponListApi;
		NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
				try {
					if (getErrorCode() == 0) {
						if (json != null) {
							api.response.fromJson(decryptData(json));
							mPage = page;
							if (page == 1) {
								coupons = api.response.coupons;
							} else {
								coupons.addAll(api.response.coupons);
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
		subscriberCenter.saveSubscription(EcCouponListApi.apiURI, subscriber);
	}
}
