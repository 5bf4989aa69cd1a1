/*
 * Builds sorted goods lists page by page. getSortProducts and getSortProductsNext differ only in
 * the page: 1, or the one after mPage. request picks search when keyword is not null and list
 * otherwise, and each fills its own Api request with sort key and value, filters and paging before
 * handing the call to send. send drops whichever list or search call is still registered,
 * subscribes, and on a reply with error code 0 fills products, mPage, more and isFinish before
 * answering the caller. Both kinds share one products list and one page counter.
 */
package brarilia.model;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcProductListApi;
import brarilia.protocol.EcProductListResponse;
import brarilia.protocol.EcSearchProductListApi;
import brarilia.protocol.PRODUCT;

/**
 * Sorted goods lists: of a category, shop or brand (EcProductListApi), or of a keyword search
 * (EcSearchProductListApi, when keyword is not null). getSortProducts loads the first page into
 * products, getSortProductsNext appends the next page of the same query.
 */
public class ProductListModel extends BaseModel {

    public static final int PER_PAGE = 10;

    public ArrayList<PRODUCT> products = new ArrayList<PRODUCT>();
    /**
     * 1 while the server has further pages (paged.more).
     */
    public int more;
    /**
     * The last page that arrived.
     */
    private int mPage = 1;

    public ProductListModel(Context context) {
        super(context);
    }

    public void getSortProducts(HttpApiResponse httpApiResponse, int sortKey, int sortValue, String category,
                                String shop, String brand, String keyword) {
        request(httpApiResponse, sortKey, sortValue, category, shop, brand, keyword, 1);
    }

    /**
     * The caller must pass the same sort, filters and keyword as for the first page: nothing here
     * remembers them, so changing one appends page mPage + 1 of a different query to the old
     * results.
     */
    public void getSortProductsNext(HttpApiResponse httpApiResponse, int sortKey, int sortValue, String category,
                                    String shop, String brand, String keyword) {
        request(httpApiResponse, sortKey, sortValue, category, shop, brand, keyword, mPage + 1);
    }

    private void request(HttpApiResponse httpApiResponse, int sortKey, int sortValue, String category,
                         String shop, String brand, String keyword, int page) {
        // An empty keyword still counts as a search; only null selects the plain list.
        if (keyword != null) {
            search(httpApiResponse, sortKey, sortValue, category, shop, brand, keyword, page);
        } else {
            list(httpApiResponse, sortKey, sortValue, category, shop, brand, page);
        }
    }

    // ------------------------------------------------------------------------------------EcProductList
    private void list(HttpApiResponse httpApiResponse, int sortKey, int sortValue, String category,
                      String shop, String brand, int page) {
        // A local Api, not a field: send receives it and its response directly, so each reply
        // parses into the objects of its own request.
        EcProductListApi api = new EcProductListApi();
        api.httpApiResponse = httpApiResponse;
        api.request.sort_key = sortKey;
        api.request.sort_value = sortValue;
        api.request.category = category;
        api.request.shop = shop;
        api.request.brand = brand;
        api.request.page = page;
        api.request.per_page = PER_PAGE;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            // If toJson throws, dataPost stays empty and the request is sent without sort, filters
            // or page.
            dataPost = Utils.transformJsonToMap(api.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcProductListApi.EcProductListService service = retrofit.create(EcProductListApi.EcProductListService.class);
        send(service.getEcProductList(dataPost), api, api.response, EcProductListApi.apiURI, page);
    }

    // ------------------------------------------------------------------------------------EcSearchProductList
    private void search(HttpApiResponse httpApiResponse, int sortKey, int sortValue, String category,
                        String shop, String brand, String keyword, int page) {
        EcSearchProductListApi api = new EcSearchProductListApi();
        api.httpApiResponse = httpApiResponse;
        api.request.keyword = keyword;
        api.request.sort_key = sortKey;
        api.request.sort_value = sortValue;
        api.request.category = category;
        api.request.shop = shop;
        api.request.brand = brand;
        api.request.page = page;
        api.request.per_page = PER_PAGE;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(api.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcSearchProductListApi.EcSearchProductListService service = retrofit.create(EcSearchProductListApi.EcSearchProductListService.class);
        // The search response has the same EcProductListResponse type, which lets send treat both
        // kinds alike.
        send(service.getEcSearchProductList(dataPost), api, api.response, EcSearchProductListApi.apiURI, page);
    }

    /**
     * Sends a list or search request; its reply (read into response, the Api's own) puts its page
     * into products and answers the Api's caller.
     */
    private void send(Observable<JSONObject> observable, final HttpApi api, final EcProductListResponse response,
                      String uri, final int page) {
        // A new query (another sort or a refresh) cancels the one still running, so an older page
        // never lands in products after a newer one.
        subscriberCenter.unSubscribe(EcProductListApi.apiURI);
        // Both URIs are cleared because a search and a plain list write into the same products, so
        // switching from one to the other also drops the old kind's subscription.
        subscriberCenter.unSubscribe(EcSearchProductListApi.apiURI);

        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            response.fromJson(decryptData(jsonObject));
                            // Page 1 replaces and later pages append; the clear comes after
                            // parsing, so a failed refresh keeps the old list.
                            if (page == 1) {
                                products.clear();
                            }
                            products.addAll(response.products);
                            // Advances only on a parsed reply: with mPage 2 a next request asks
                            // for 3, and if it fails the following one asks for 3 again.
                            mPage = page;
                            more = response.paged.more;
                            // isFinish follows more; for example, more 0 on the last page sets it
                            // true.
                            isFinish = response.paged.more == 0;
                            api.httpApiResponse.OnHttpResponse(api);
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
        // Saved under the URI of the kind actually sent, which is one of the two cleared above.
        subscriberCenter.saveSubscription(uri, subscriber);
    }
}
