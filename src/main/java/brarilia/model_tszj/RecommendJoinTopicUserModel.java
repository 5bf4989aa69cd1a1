/*
 * Loads the users who joined one topic page by page and keeps them in users, with the paging flag
 * in more and isFinish. getJoinUsers records page in pageNum, builds the request from topic_id,
 * page and per_page, converts it to a form map and swaps the pending subscriber under the api URI
 * for a new one. onNext decrypts the reply, fills the api response, replaces or extends users,
 * copies paged.more and then calls the listener. A non-zero error code only shows a toast and
 * leaves users unchanged.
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
import brarilia.protocol_tszj.INTEREST_USER_INFO;
import brarilia.protocol_tszj.RecommendJoinTopicUserListApi;

/**
 * Pages through the users who joined one topic (wrote an article in it). Page 1 replaces users,
 * later pages append to it; isFinish reports that the server has no further page.
 */
public class RecommendJoinTopicUserModel extends BaseModel {
    /**
     * Replaced on every call and read back in onNext for the reply.
     */
    private RecommendJoinTopicUserListApi mRecommendJoinTopicUserListApi;
    public ArrayList<INTEREST_USER_INFO> users = new ArrayList<>();
    /**
     * The server's paged.more from the latest reply; 0 means there is no further page.
     */
    public int more;
    public int pageNum;

    public RecommendJoinTopicUserModel(Context context) {
        super(context);
    }


    public void getJoinUsers(HttpApiResponse response, int page, int per_page, int topic_id) {
        mRecommendJoinTopicUserListApi = new RecommendJoinTopicUserListApi();
        mRecommendJoinTopicUserListApi.request.topic_id = topic_id;
        mRecommendJoinTopicUserListApi.request.page = page;
        // Kept in a field so onNext knows whether to replace or append; the unsubscribe below
        // stops an older response from arriving after a newer page is requested.
        pageNum = page;
        mRecommendJoinTopicUserListApi.request.per_page = per_page;
        mRecommendJoinTopicUserListApi.httpApiResponse = response;
        Map<String, Object> params = new HashMap<>();
        try {
            // A JSONException here is only printed, and the request goes out with an empty map.
            params = Utils.transformJsonToMap(mRecommendJoinTopicUserListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RecommendJoinTopicUserListApi.RecommendJoinTopicUserService service = retrofit.create(RecommendJoinTopicUserListApi.RecommendJoinTopicUserService.class);
        Observable<JSONObject> observable = service.getRecommendJoinTopicUser(params);
        subscriberCenter.unSubscribe(RecommendJoinTopicUserListApi.apiURI);

        NormalSubscriber<JSONObject> normalSubscriber =
                new NormalSubscriber<JSONObject>(mContext) {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        try {
                            if (getErrorCode() == 0) {
                                if (null != jsonObject) {
                                    JSONObject responseData = decryptData(jsonObject);
                                    mRecommendJoinTopicUserListApi.response.fromJson(responseData);
                                    // On page 1 users becomes the response object's own list
                                    // rather than a copy, and later pages are added to that same
                                    // list. Example: page 1 with 10 users and then page 2 with 10
                                    // gives 20.
                                    if (pageNum == 1)
                                        users = mRecommendJoinTopicUserListApi.response.users;
                                    else
                                        users.addAll(mRecommendJoinTopicUserListApi.response.users);
                                    more = mRecommendJoinTopicUserListApi.response.paged.more;
                                    isFinish = more == 0;
                                    // Called after users, more and isFinish are set, so the
                                    // listener can read all three from this model.
                                    mRecommendJoinTopicUserListApi.httpApiResponse.OnHttpResponse(mRecommendJoinTopicUserListApi);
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
        // Saved under the URI that the next call unsubscribes, so only the newest request reaches
        // onNext.
        subscriberCenter.saveSubscription(RecommendJoinTopicUserListApi.apiURI, normalSubscriber);
    }

}
