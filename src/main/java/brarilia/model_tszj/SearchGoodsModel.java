/*
 * Searches goods by keyword one page at a time, keeping the merged results in products for the
 * caller's listener to read. searchGoods builds the request and its parameter map, then drops the
 * subscription stored under apiURI. It subscribes a callback that decrypts and parses the reply,
 * merges the page into products, sets isFinish and notifies the listener.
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
import brarilia.protocol.PRODUCT;
import brarilia.protocol_tszj.SearchGoodsApi;

/**
 * 搜索商品: the goods found for a keyword, page by page. products holds every page loaded so far;
 * isFinish is set once the server has no further page.
 */
public class SearchGoodsModel extends BaseModel {
    private SearchGoodsApi mSearchGoodsApi;
    public ArrayList<PRODUCT> products = new ArrayList<>();

    public SearchGoodsModel(Context context) {
        super(context);
    }

    /**
     * Page 1 replaces products, later pages are appended.
     */
    public void searchGoods(HttpApiResponse response, String keyword, final int page, int per_page) {
        // A fresh Api object is made on each call; the callback reads this field when the reply
        // arrives, so it uses the object assigned by the most recent call.
        mSearchGoodsApi = new SearchGoodsApi();
        mSearchGoodsApi.request.keyword = keyword;
        mSearchGoodsApi.request.page = page;
        mSearchGoodsApi.request.per_page = per_page;
        mSearchGoodsApi.httpApiResponse = response;
        Map<String, Object> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mSearchGoodsApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SearchGoodsApi.SearchGoodsService service = retrofit.create(SearchGoodsApi.SearchGoodsService.class);
        Observable<JSONObject> observable = service.searchGoods(params);
        // Clears whatever the previous search saved under apiURI before this call saves its own
        // subscriber there at the end.
        subscriberCenter.unSubscribe(SearchGoodsApi.apiURI);

        NormalSubscriber<JSONObject> normalSubscriber =
                new NormalSubscriber<JSONObject>(mContext) {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        try {
                            if (getErrorCode() == 0) {
                                if (null != jsonObject) {
                                    JSONObject responseData = decryptData(jsonObject);
                                    // Parsing happens before the merge, since products is filled
                                    // from the parsed response.
                                    mSearchGoodsApi.response.fromJson(responseData);
                                    // Example: page 1 with 10 results leaves 10 products, and page
                                    // 2 with 10 more gives 20. Any page number other than 1,
                                    // including 0, appends.
                                    if (page == 1) {
                                        products.clear();
                                    }
                                    products.addAll(mSearchGoodsApi.response.products);
                                    isFinish = mSearchGoodsApi.response.paged.more == 0;
                                    // Runs after the merge so the listener reads the updated
                                    // products and isFinish.
                                    mSearchGoodsApi.httpApiResponse.OnHttpResponse(mSearchGoodsApi);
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
        subscriberCenter.saveSubscription(SearchGoodsApi.apiURI, normalSubscriber);
    }
}
