/*
 * Loads, page by page, the users returned for a user_id into users and tracks whether more pages
 * remain. getInterestUserList fills a new request and sends it as a map. It clears the
 * subscription saved under the API's URI and saves the new subscriber under the same URI. On a
 * reply with error code 0 and a body, the callback merges the page into users, sets isFinish from
 * paged.more and notifies the caller. Other error codes show a toast and leave users unchanged.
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
import brarilia.protocol_tszj.InterestUserListApi;

/**
 * 关注某个用户的人（粉丝）: the users who follow user_id, page by page. users holds every page
 * loaded so far; isFinish is set once the server has no further page.
 */
public class InterestUserListModel extends BaseModel {
    private InterestUserListApi mInterestUserListApi;
    /**
     * Never null; only a page-1 reply clears it.
     */
    public ArrayList<INTEREST_USER_INFO> users = new ArrayList<>();

    public InterestUserListModel(Context context) {
        super(context);
    }

    /**
     * Page 1 replaces users, later pages are appended.
     */
    public void getInterestUserList(HttpApiResponse response, int user_id, final int page, int per_page) {
        mInterestUserListApi = new InterestUserListApi();
        mInterestUserListApi.request.user_id = user_id;
        mInterestUserListApi.request.page = page;
        mInterestUserListApi.request.per_page = per_page;
        mInterestUserListApi.httpApiResponse = response;
        // If toJson throws, this empty map stays and the request is sent without user_id or
        // paging.
        Map<String, Object> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mInterestUserListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InterestUserListApi.InterestUserListService service = retrofit.create(InterestUserListApi.InterestUserListService.class);
        Observable<JSONObject> observable = service.getInterestUserList(params);
        subscriberCenter.unSubscribe(InterestUserListApi.apiURI);

        NormalSubscriber<JSONObject> normalSubscriber =
                new NormalSubscriber<JSONObject>(mContext) {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        try {
                            if (getErrorCode() == 0) {
                                if (null != jsonObject) {
                                    JSONObject responseData = decryptData(jsonObject);
                                    mInterestUserListApi.response.fromJson(responseData);
                                    // Example: page 1 with 15 users leaves 15, page 2 with 15 more
                                    // gives 30; a later page 1 reply resets it to 15.
                                    if (page == 1) {
                                        users.clear();
                                    }
                                    users.addAll(mInterestUserListApi.response.users);
                                    // paged.more of 0 sets isFinish true; any other value leaves
                                    // it false so paging may go on.
                                    isFinish = mInterestUserListApi.response.paged.more == 0;
                                    mInterestUserListApi.httpApiResponse.OnHttpResponse(mInterestUserListApi);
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
        subscriberCenter.saveSubscription(InterestUserListApi.apiURI, normalSubscriber);
    }
}
