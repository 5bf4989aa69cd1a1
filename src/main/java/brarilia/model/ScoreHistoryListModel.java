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

import brarilia.protocol.SCORE_HISTORY;
import brarilia.protocol.EcScoreHistoryListApi;

/**
 * Pages through the changes of the user's score in one direction (0 all, 1 income, 2 expense), newest first.
 */
public class ScoreHistoryListModel extends BaseModel {
	public static final int PER_PAGE = 10;

	public ArrayList<SCORE_HISTORY> history = new ArrayList<SCORE_HISTORY>();
	/**
	 * 1 while the server has further pages, 0 on the last one.
	 */
	public int more;
	/**
	 * The page that the last request asked for.
	 */
	private int mPage = 1;

	private EcScoreHistoryListApi mEcScoreHistoryListApi;

	public ScoreHistoryListModel(Context context) {
		super(context);
	}

	/**
	 * The first page, which replaces history.
	 */
	public void getScoreHistory(HttpApiResponse httpApiResponse, int status) {
		fetch(httpApiResponse, status, 1);
	}

	/**
	 * The page after the last one loaded, appended to history.
	 */
	public void getScoreHistoryMore(HttpApiResponse httpApiResponse, int status) {
		fetch(httpApiResponse, status, mPage + 1);
	}

	private void fetch(HttpApiResponse httpApiResponse, int status, final int page) {
		mEcScoreHistoryListApi = new EcScoreHistoryListApi();
		mEcScoreHistoryListApi.request.status = status;
		mEcScoreHistoryListApi.request.page = page;
		mEcScoreHistoryListApi.request.per_page = PER_PAGE;
		mEcScoreHistoryListApi.httpApiResponse = httpApiResponse;
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			map = Utils.transformJsonToMap(mEcScoreHistoryListApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EcScoreHistoryListApi.EcScoreHistoryListService service = retrofit.create(EcScoreHistoryListApi.EcScoreHistoryListService.class);
		Observable<JSONObject> observable = service.getEcScoreHistoryList(map);
		// A refresh cancels a load-more still under way (and the other way round), so an older
		// page never lands after a newer one.
		subscriberCenter.unSubscribe(EcScoreHistoryListApi.apiURI);

		final EcScoreHistoryListApi api = mEcScoreHistoryListApi;
		NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
				try {
					if (getErrorCode() == 0) {
						if (json != null) {
							api.response.fromJson(decryptData(json));
							mPage = page;
							if (page == 1) {
								history = api.response.history;
							} else {
								history.addAll(api.response.history);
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
		subscriberCenter.saveSubscription(EcScoreHistoryListApi.apiURI, subscriber);
	}
}
