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

import brarilia.protocol.EcNoticeListApi;
import brarilia.protocol.NOTICE;

/**
 * Pages through the notice board, newest first.
 */
public class NoticeModel extends BaseModel {
	public static final int PER_PAGE = 10;

	public ArrayList<NOTICE> notices = new ArrayList<NOTICE>();
	/**
	 * 1 while the server has further pages, 0 on the last one.
	 */
	public int more;
	/**
	 * The page that the last request asked for.
	 */
	private int mPage = 1;

	private EcNoticeListApi mEcNoticeListApi;

	public NoticeModel(Context context) {
		super(context);
	}

	/**
	 * The first page, which replaces notices.
	 */
	public void notice(HttpApiResponse httpApiResponse) {
		fetch(httpApiResponse, 1);
	}

	/**
	 * The page after the last one loaded, appended to notices.
	 */
	public void noticeMore(HttpApiResponse httpApiResponse) {
		fetch(httpApiResponse, mPage + 1);
	}

	private void fetch(HttpApiResponse httpApiResponse, final int page) {
		mEcNoticeListApi = new EcNoticeListApi();
		mEcNoticeListApi.request.page = page;
		mEcNoticeListApi.request.per_page = PER_PAGE;
		mEcNoticeListApi.httpApiResponse = httpApiResponse;
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			map = Utils.transformJsonToMap(mEcNoticeListApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EcNoticeListApi.EcNoticeListService service = retrofit.create(EcNoticeListApi.EcNoticeListService.class);
		Observable<JSONObject> observable = service.getEcNoticeList(map);
		// A refresh cancels a load-more still under way (and the other way round), so an older
		// page never lands after a newer one.
		subscriberCenter.unSubscribe(EcNoticeListApi.apiURI);

		NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
				try {
					if (getErrorCode() == 0) {
						if (json != null) {
							mEcNoticeListApi.response.fromJson(decryptData(json));
							mPage = page;
							if (page == 1) {
								notices = mEcNoticeListApi.response.notices;
							} else {
								notices.addAll(mEcNoticeListApi.response.notices);
							}
							more = mEcNoticeListApi.response.paged.more;
							isFinish = more == 0;
							mEcNoticeListApi.httpApiResponse.OnHttpResponse(mEcNoticeListApi);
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
		subscriberCenter.saveSubscription(EcNoticeListApi.apiURI, subscriber);
	}
}
