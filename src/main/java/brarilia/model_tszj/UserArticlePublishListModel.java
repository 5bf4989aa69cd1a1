/*
 * Loads the articles a given user has published, one page per call. getPublishArticleList sends
 * user_id, page and per_page through a fresh UserArticlePublishListApi request. On a reply with
 * error code 0, it parses the decrypted body into that Api object. mArticles is then cleared and
 * refilled with that page, more is copied from paged.more, and the caller's HttpApiResponse gets
 * the Api object. A nonzero error code only shows a toast.
 */
package brarilia.model_tszj;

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

import brarilia.model.BaseModel;
import brarilia.protocol_tszj.PUBLISH_ARTICLE;
import brarilia.protocol_tszj.UserArticlePublishListApi;

public class UserArticlePublishListModel extends BaseModel {
    private UserArticlePublishListApi mUserArticlePublishListApi;
    /**
     * Holds only the most recently received page: page 2 replaces page 1's items rather than
     * adding to them, while the list object itself is kept.
     */
    public ArrayList<PUBLISH_ARTICLE> mArticles = new ArrayList<>();
    /**
     * Taken as the server reports it in paged.more on each success; this model does not set
     * isFinish.
     */
    public int more;

    public UserArticlePublishListModel(Context context) {
        super(context);
    }

    public void getPublishArticleList(HttpApiResponse response, final int user_id, final int page,final int per_page) {
        mUserArticlePublishListApi = new UserArticlePublishListApi();
        mUserArticlePublishListApi.request.user_id = user_id;
        mUserArticlePublishListApi.request.page = page;
        mUserArticlePublishListApi.request.per_page = per_page;
        mUserArticlePublishListApi.httpApiResponse = response;
        Map<String, Object> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mUserArticlePublishListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserArticlePublishListApi.UserArticlePublishListService service = retrofit.create(UserArticlePublishListApi.UserArticlePublishListService.class);
        Observable<JSONObject> observable = service.getPublishArticleList(params);
        subscriberCenter.unSubscribe(UserArticlePublishListApi.apiURI);

        NormalSubscriber<JSONObject> normalSubscriber =
                new NormalSubscriber<JSONObject>(mContext) {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        try {
                            if (getErrorCode() == 0) {
                                if (null != jsonObject) {
                                    JSONObject responseData = decryptData(jsonObject);
                                    mUserArticlePublishListApi.response.fromJson(responseData);
                                    // The page number plays no part here, so page 1 and later
                                    // pages are treated alike.
                                    mArticles.clear();
                                    mArticles.addAll(mUserArticlePublishListApi.response.articles);
                                    more=mUserArticlePublishListApi.response.paged.more;
                                    // Runs only after mArticles and more are updated, so the
                                    // callback can read both fields from the model.
                                    mUserArticlePublishListApi.httpApiResponse.OnHttpResponse(mUserArticlePublishListApi);
                                }
                            } else {
                                showToast(getErrorDesc());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
        CoreUtil.subscribe(observable, normalSubscriber);
        subscriberCenter.saveSubscription(UserArticlePublishListApi.apiURI, normalSubscriber);
    }
}
