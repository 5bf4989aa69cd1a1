/*
 * Fetches the current hot search words and replaces the public hotwords list with them for the
 * caller's listener. getHotwords sends the request with no fields set on it here and replaces the
 * subscription stored under apiURI. It then subscribes a callback that decrypts and parses the
 * reply, refills hotwords and calls the listener.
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
import brarilia.protocol_tszj.SearchHotwordApi;

/**
 * 搜索热词: the words searched most, kept in hotwords.
 */
public class SearchHotwordModel extends BaseModel {
    private SearchHotwordApi mSearchHotwordApi;
    public ArrayList<String> hotwords = new ArrayList<>();

    public SearchHotwordModel(Context context) {
        super(context);
    }

    /**
     * Not paged: every successful reply replaces the whole list, and isFinish is not touched.
     */
    public void getHotwords(HttpApiResponse response) {
        mSearchHotwordApi = new SearchHotwordApi();
        mSearchHotwordApi.httpApiResponse = response;
        Map<String, Object> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mSearchHotwordApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SearchHotwordApi.SearchHotwordService service = retrofit.create(SearchHotwordApi.SearchHotwordService.class);
        Observable<JSONObject> observable = service.searchHotword(params);
        // Clears what the previous call saved under apiURI; this call's subscriber is saved there
        // at the end.
        subscriberCenter.unSubscribe(SearchHotwordApi.apiURI);

        NormalSubscriber<JSONObject> normalSubscriber =
                new NormalSubscriber<JSONObject>(mContext) {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        try {
                            // An error code other than 0 leaves hotwords unchanged and only shows
                            // the error text as a toast.
                            if (getErrorCode() == 0) {
                                if (null != jsonObject) {
                                    JSONObject responseData = decryptData(jsonObject);
                                    mSearchHotwordApi.response.fromJson(responseData);
                                    // Uses clear then addAll rather than reassigning, so the
                                    // hotwords list object stays the same for anyone holding it.
                                    hotwords.clear();
                                    hotwords.addAll(mSearchHotwordApi.response.hotwords);
                                    mSearchHotwordApi.httpApiResponse.OnHttpResponse(mSearchHotwordApi);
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
        subscriberCenter.saveSubscription(SearchHotwordApi.apiURI, normalSubscriber);
    }
}
