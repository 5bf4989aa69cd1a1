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

import brarilia.protocol.EcOrderListApi;
import brarilia.protocol.ORDER;

/**
 * Pages through the user's orders in one status (an ENUM_ORDER_STATUS value; ALL: every order),
 * newest first.
 */
public class OrderListModel extends BaseModel {
	public static final int PER_PAGE = 10;

	public ArrayList<ORDER> orders = new ArrayList<ORDER>();
	/**
	 * 1 while the server has further pages, 0 on the last one.
	 */
	public int more;
	/**
	 * The page that the last request asked for.
	 */
	private int mPage = 1;

	private EcOrderListApi mEcOrderListApi;

	public OrderListModel(Context context) {
		super(context);
	}

	/**
	 * The first page, which replaces orders.
	 */
	public void getOrderList(HttpApiResponse httpApiResponse, int status) {
		fetch(httpApiResponse, status, 1);
	}

	/**
	 * The page after the last one loaded, appended to orders.
	 */
	public void getOrderListMore(HttpApiResponse httpApiResponse, int status) {
		fetch(httpApiResponse, status, mPage + 1);
	}

	private void fetch(HttpApiResponse httpApiResponse, int status, final int page) {
		mEcOrderListApi = new EcOrderListApi();
		mEcOrderListApi.request.status = status;
		mEcOrderListApi.request.page = page;
		mEcOrderListApi.request.per_page = PER_PAGE;
		mEcOrderListApi.httpApiResponse = httpApiResponse;
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			map = Utils.transformJsonToMap(mEcOrderListApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EcOrderListApi.EcOrderListService service = retrofit.create(EcOrderListApi.EcOrderListService.class);
		Observable<JSONObject> observable = service.getEcOrderList(map);
		// A refresh cancels a load-more still under way (and the other way round), so an older
		// page never lands after a newer one.
		subscriberCenter.unSubscribe(EcOrderListApi.apiURI);

		NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
				try {
					if (getErrorCode() == 0) {
						if (json != null) {
							mEcOrderListApi.response.fromJson(decryptData(json));
							mPage = page;
							if (page == 1) {
								orders = mEcOrderListApi.response.orders;
							} else {
								orders.addAll(mEcOrderListApi.response.orders);
							}
							more = mEcOrderListApi.response.paged.more;
							isFinish = more == 0;
							mEcOrderListApi.httpApiResponse.OnHttpResponse(mEcOrderListApi);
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
		subscriberCenter.saveSubscription(EcOrderListApi.apiURI, subscriber);
	}
}
