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

import brarilia.protocol.BONUS;
import brarilia.protocol.EcRecommendBonusListApi;

/**
 * Pages through the bonuses the user earned by referring members, newest first.
 */
public class RecommendBonusListModel extends BaseModel {
	public static final int PER_PAGE = 10;

	public ArrayList<BONUS> bonuses = new ArrayList<BONUS>();
	/**
	 * 1 while the server has further pages, 0 on the last one.
	 */
	public int more;
	/**
	 * The page that the last request asked for.
	 */
	private int mPage = 1;

	private EcRecommendBonusListApi mEcRecommendBonusListApi;

	public RecommendBonusListModel(Context context) {
		super(context);
	}

	/**
	 * The first page, which replaces bonuses.
	 */
	public void getRecommendBonusList(HttpApiResponse httpApiResponse) {
		fetch(httpApiResponse, 1);
	}

	/**
	 * The page after the last one loaded, appended to bonuses.
	 */
	public void getRecommendBonusListMore(HttpApiResponse httpApiResponse) {
		fetch(httpApiResponse, mPage + 1);
	}

	private void fetch(HttpApiResponse httpApiResponse, final int page) {
		mEcRecommendBonusListApi = new EcRecommendBonusListApi();
		mEcRecommendBonusListApi.request.page = page;
		mEcRecommendBonusListApi.request.per_page = PER_PAGE;
		mEcRecommendBonusListApi.httpApiResponse = httpApiResponse;
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			map = Utils.transformJsonToMap(mEcRecommendBonusListApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EcRecommendBonusListApi.EcRecommendBonusListService service = retrofit.create(EcRecommendBonusListApi.EcRecommendBonusListService.class);
		Observable<JSONObject> observable = service.getEcRecommendBonusList(map);
		// A refresh cancels a load-more still under way (and the other way round), so an older
		// page never lands after a newer one.
		subscriberCenter.unSubscribe(EcRecommendBonusListApi.apiURI);

		final EcRecommendBonusListApi api = mEcRecommendBonusListApi;
		NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
				try {
					if (getErrorCode() == 0) {
						if (json != null) {
							api.response.fromJson(decryptData(json));
							mPage = page;
							if (page == 1) {
								bonuses = api.response.bonuses;
							} else {
								bonuses.addAll(api.response.bonuses);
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
		subscriberCenter.saveSubscription(EcRecommendBonusListApi.apiURI, subscriber);
	}
}
