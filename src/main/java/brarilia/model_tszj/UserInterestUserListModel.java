/*
 * Fetches the users that a given user follows, page by page, merging them into the public users
 * list. getUserInterestList fills user_id, page and per_page, maps the request to parameters, and
 * replaces the subscription stored under apiURI. It subscribes a callback that decrypts and parses
 * the reply, merges users, sets isFinish and then hands the Api object to the listener.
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
import brarilia.protocol_tszj.UserInterestUserListApi;

/**
 * 某个用户关注的人: the users user_id follows, page by page. users holds every page
 * loaded so far; isFinish is set once the server has no further page.
 */
public class UserInterestUserListModel extends BaseModel {
    /**
     * Replaced on every call; the callback reads this field when the reply comes, so it parses
     * into, and notifies through, the latest call's object.
     */
    private UserInterestUserListApi mUserInterestUserListApi;
    public ArrayList<INTEREST_USER_INFO> users = new ArrayList<>();

    public UserInterestUserListModel(Context context) {
        super(context);
    }

    /**
     * Page 1 replaces users, later pages are appended.
     */
    public void getUserInterestList(HttpApiResponse response, int user_id, final int page, int per_page) {
        mUserInterestUserListApi = new UserInterestUserListApi();
        mUserInterestUserListApi.request.user_id = user_id;
        mUserInterestUserListApi.request.page = page;
        mUserInterestUserListApi.request.per_page = per_page;
        mUserInterestUserListApi.httpApiResponse = response;
        Map<String, Object> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mUserInterestUserListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserInterestUserListApi.UserInterestUserListService service = retrofit.create(UserInterestUserListApi.UserInterestUserListService.class);
        Observable<JSONObject> observable = service.getUserInterestList(params);
        // The new subscriber is saved under this same key only after it has been subscribed, at
        // the end of the method.
        subscriberCenter.unSubscribe(UserInterestUserListApi.apiURI);

        NormalSubscriber<JSONObject> normalSubscriber =
                new NormalSubscriber<JSONObject>(mContext) {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        try {
                            // On a nonzero error code users and isFinish keep their old values and
                            // only a toast appears.
                            if (getErrorCode() == 0) {
                                if (null != jsonObject) {
                                    JSONObject responseData = decryptData(jsonObject);
                                    mUserInterestUserListApi.response.fromJson(responseData);
                                    if (page == 1) {
                                        // Only page 1 clears, which keeps the same list object;
                                        // page 2 with 20 users on top of 20 gives 40.
                                        users.clear();
                                    }
                                    users.addAll(mUserInterestUserListApi.response.users);
                                    // For example, a paged.more of 1 keeps isFinish false and 0
                                    // sets it true.
                                    isFinish = mUserInterestUserListApi.response.paged.more == 0;
                                    mUserInterestUserListApi.httpApiResponse.OnHttpResponse(mUserInterestUserListApi);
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
        subscriberCenter.saveSubscription(UserInterestUserListApi.apiURI, normalSubscriber);
    }
}
