/*
 * Loads the users recommended to the signed-in user one page at a time and keeps every loaded page
 * in users. getInterestUsers fills a MineInterestApi request, turns its JSON into a form map,
 * cancels any request still pending under MineInterestApi.apiURI and subscribes anew. onNext
 * decrypts the reply, reads it into the api's response, replaces or extends users, sets isFinish
 * and only then calls the listener. On a non-zero error code a toast shows the server's message
 * and the listener is not called.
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
import brarilia.protocol_tszj.MineInterestApi;

/**
 * 你可能感兴趣的人: the users recommended to the signed-in user, page by page. users holds every page
 * loaded so far; isFinish is set once the server has no further page.
 */
public class MineInterestModel extends BaseModel {
    /**
     * Replaced on every call; onNext reads the reply through this field, so it holds the request
     * of the latest call.
     */
    private MineInterestApi mMineInterestApi;
    public ArrayList<INTEREST_USER_INFO> users = new ArrayList<>();

    public MineInterestModel(Context context) {
        super(context);
    }

    /**
     * Page 1 replaces users, later pages are appended.
     */
    public void getInterestUsers(HttpApiResponse response, final int page, int per_page) {
        mMineInterestApi = new MineInterestApi();
        mMineInterestApi.request.page = page;
        mMineInterestApi.request.per_page = per_page;
        mMineInterestApi.httpApiResponse = response;
        Map<String, Object> params = new HashMap<>();
        try {
            // If the request cannot be turned into JSON, the exception is only printed and the
            // request goes out with an empty map.
            params = Utils.transformJsonToMap(mMineInterestApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MineInterestApi.MineInterestService service = retrofit.create(MineInterestApi.MineInterestService.class);
        Observable<JSONObject> observable = service.getInterestUsers(params);
        // Drops the subscriber of an earlier call that is still waiting, so its reply cannot
        // change users after this call has started.
        subscriberCenter.unSubscribe(MineInterestApi.apiURI);

        NormalSubscriber<JSONObject> normalSubscriber =
                new NormalSubscriber<JSONObject>(mContext) {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        try {
                            if (getErrorCode() == 0) {
                                if (null != jsonObject) {
                                    JSONObject responseData = decryptData(jsonObject);
                                    mMineInterestApi.response.fromJson(responseData);
                                    // Example: pages 1, 2 and 3 of 10 users each leave 30 users;
                                    // asking for page 1 again clears them first and leaves 10.
                                    if (page == 1) {
                                        users.clear();
                                    }
                                    users.addAll(mMineInterestApi.response.users);
                                    // A paged.more of 0 means the server has no page after this
                                    // one.
                                    isFinish = mMineInterestApi.response.paged.more == 0;
                                    mMineInterestApi.httpApiResponse.OnHttpResponse(mMineInterestApi);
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
        // Saved under the same key that the next call unsubscribes.
        subscriberCenter.saveSubscription(MineInterestApi.apiURI, normalSubscriber);
    }
}
