/*
 * Fetches the article list for one id and publishes it through the articles field and the caller's
 * callback. Each call replaces mEcArticleListApi with a fresh api holding the id and the callback,
 * and sends its request JSON as form fields. It then cancels this model's earlier article request
 * and registers the new subscriber under the same apiURI.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.ARTICLE;
import brarilia.protocol.EcArticleListApi;

/**
 * Loads the articles under an article id ("0": the top level of the help) into articles.
 */
public class ArticleModel extends BaseModel {
	public ArrayList<ARTICLE> articles = new ArrayList<ARTICLE>();

	private EcArticleListApi mEcArticleListApi;

	public ArticleModel(Context context) {
		super(context);
	}

	/**
	 * The dialog is not used: ProgressSubscriber shows its own progress dialog while the request
	 * runs.
	 */
	public void article(HttpApiResponse httpApiResponse, String id, Dialog dialog) {
		mEcArticleListApi = new EcArticleListApi();
		mEcArticleListApi.request.id = id;
		mEcArticleListApi.httpApiResponse = httpApiResponse;
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			// If toJson throws, the empty map is sent without the id.
			map = Utils.transformJsonToMap(mEcArticleListApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EcArticleListApi.EcArticleListService service = retrofit.create(EcArticleListApi.EcArticleListService.class);
		Observable<JSONObject> observable = service.getEcArticleList(map);
		subscriberCenter.unSubscribe(EcArticleListApi.apiURI);

		ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
				try {
					if (getErrorCode() == 0) {
						if (json != null) {
							// The subscriber reads the field mEcArticleListApi when the reply
							// arrives, so it fills whichever api the most recent call stored
							// there.
							mEcArticleListApi.response.fromJson(decryptData(json));
							// articles becomes the response's own list object rather than a copy,
							// and replaces the earlier list whole.
							articles = mEcArticleListApi.response.articles;
							mEcArticleListApi.httpApiResponse.OnHttpResponse(mEcArticleListApi);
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
		subscriberCenter.saveSubscription(EcArticleListApi.apiURI, subscriber);
	}
}
