/*
 * Runs a keyword search for users, one page per call, and hands each reply to the caller.
 * getSearchUser builds a SearchUserApi request from keyword, page and per_page, converts it to a
 * parameter map and subscribes to the service call under the apiURI key. The reply is decrypted,
 * parsed into the same Api object and merged into users by page number. The result is then passed
 * to the caller's HttpApiResponse.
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
import brarilia.protocol_tszj.SearchUserApi;

/**
 * Paged user search results. users holds them across pages, and isFinish and more tell whether
 * to load further.
 */
public class SearchUserModel extends BaseModel {
    /**
     * Replaced on each call; the subscriber reads the response through this field rather than
     * through a captured copy.
     */
    private SearchUserApi mSearchUserApi;
    public ArrayList<INTEREST_USER_INFO> users = new ArrayList<>();
    public int more;

    public SearchUserModel(Context context) {
        super(context);
    }

    public void getSearchUser(HttpApiResponse response, final String keyword, final int page,final int per_page) {
        mSearchUserApi = new SearchUserApi();
        mSearchUserApi.request.keyword = keyword;
        mSearchUserApi.request.page = page;
        mSearchUserApi.request.per_page = per_page;
        mSearchUserApi.httpApiResponse = response;
        Map<String, Object> params = new HashMap<>();
        try {
            // If toJson throws, the exception is only printed, params remains empty, and the
            // search is still sent with that empty map.
            params = Utils.transformJsonToMap(mSearchUserApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SearchUserApi.SearchUserService service = retrofit.create(SearchUserApi.SearchUserService.class);
        Observable<JSONObject> observable = service.searchUser(params);
        subscriberCenter.unSubscribe(SearchUserApi.apiURI);

        NormalSubscriber<JSONObject> normalSubscriber =
                new NormalSubscriber<JSONObject>(mContext) {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        try {
                            // A nonzero error code or a null body is dropped silently: no toast is
                            // shown and the caller's callback is not invoked.
                            if (getErrorCode() == 0 && null != jsonObject) {
                                JSONObject responseData = decryptData(jsonObject);
                                mSearchUserApi.response.fromJson(responseData);
                                // Page 1 clears in place, so references to users held elsewhere
                                // see the new results.
                                if (page == 1) {
                                    users.clear();
                                    users.addAll(mSearchUserApi.response.users);
                                } else {
                                    users.addAll(mSearchUserApi.response.users);
                                }
                                // With per_page 20, a page of 20 users leaves isFinish false, and
                                // only a shorter page, say 5 or 0, sets it true.
                                if (mSearchUserApi.response.users.size() < per_page)
                                    isFinish = true;
                                else
                                    isFinish = false;
                                more=mSearchUserApi.response.paged.more;
                                mSearchUserApi.httpApiResponse.OnHttpResponse(mSearchUserApi);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
        CoreUtil.subscribe(observable, normalSubscriber);
        subscriberCenter.saveSubscription(SearchUserApi.apiURI, normalSubscriber);
    }
}
