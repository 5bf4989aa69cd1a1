/*
 * Requests one page of recommended topics and keeps the running result in public fields that the
 * caller's listener reads. getTopicList builds the request and turns it into a parameter map. It
 * then replaces the subscription saved under apiURI and subscribes a callback. The callback
 * decrypts and parses the reply, merges its topics by page number, records more and isFinish, and
 * then notifies the listener.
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
import brarilia.protocol_tszj.RecommendTopicListApi;
import brarilia.protocol_tszj.TOPIC_INFO_DETAIL;

/**
 * Pages through the recommended topics. Page 1 replaces topics, later pages append to it;
 * isFinish reports that the server has no further page.
 */
public class RecommendTopicListModel extends BaseModel {
    private RecommendTopicListApi mRecommendTopicListApi;
    public ArrayList<TOPIC_INFO_DETAIL> topics = new ArrayList<>();
    public int more;
    public int pageNum;

    public RecommendTopicListModel(Context context) {
        super(context);
    }


    /**
     * Only a page equal to 1 replaces topics; any other value, 0 included, is appended.
     */
    public void getTopicList(HttpApiResponse response, int page, int per_page) {
        mRecommendTopicListApi = new RecommendTopicListApi();
        mRecommendTopicListApi.request.page = page;
        // Kept in a field so onNext knows whether to replace or append; the unsubscribe below
        // stops an older response from arriving after a newer page is requested.
        pageNum = page;
        mRecommendTopicListApi.request.per_page = per_page;
        mRecommendTopicListApi.httpApiResponse = response;
        Map<String, Object> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mRecommendTopicListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RecommendTopicListApi.RecommendTopicListService service = retrofit.create(RecommendTopicListApi.RecommendTopicListService.class);
        Observable<JSONObject> observable = service.getRecommendTopicList(params);
        // The new subscriber is saved under this same apiURI key only at the end, so each call
        // first drops what the previous call stored.
        subscriberCenter.unSubscribe(RecommendTopicListApi.apiURI);

        NormalSubscriber<JSONObject> normalSubscriber =
                new NormalSubscriber<JSONObject>(mContext) {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        try {
                            // A nonzero getErrorCode() only shows getErrorDesc() as a toast;
                            // topics, more, isFinish and the listener are left untouched.
                            if (getErrorCode() == 0) {
                                if (null != jsonObject) {
                                    JSONObject responseData = decryptData(jsonObject);
                                    mRecommendTopicListApi.response.fromJson(responseData);
                                    // Page 1 points topics at the parsed list itself rather than
                                    // copying it, so a caller still holding the previous list no
                                    // longer sees topics change.
                                    if (pageNum == 1)
                                        topics = mRecommendTopicListApi.response.topics;
                                    else
                                        topics.addAll(mRecommendTopicListApi.response.topics);
                                    more = mRecommendTopicListApi.response.paged.more;
                                    // Example: more 1 leaves isFinish false so another page may be
                                    // requested; more 0 sets it true.
                                    isFinish = more == 0;
                                    // Called last so the listener sees topics, more and isFinish
                                    // already updated.
                                    mRecommendTopicListApi.httpApiResponse.OnHttpResponse(mRecommendTopicListApi);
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
        subscriberCenter.saveSubscription(RecommendTopicListApi.apiURI, normalSubscriber);
    }

}
