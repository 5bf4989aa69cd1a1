package brarilia.model;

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

import brarilia.protocol.EcProductListApi;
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

    public void getSortProductsNext(HttpApiResponse httpApiResponse, int sortKey, int sortValue, String category,
                                    String shop, String brand, String keyword) {
        request(httpApiResponse, sortKey, sortValue, category, shop, brand, keyword, mPage + 1);
    }

    private void request(HttpApiResponse httpApiResponse, int sortKey, int sortValue, String category,
                         String shop, String brand, String keyword, int page) {
        if (keyword != null) {
            search(httpApiResponse, sortKey, sortValue, category, shop, brand, keyword, page);
        } else {
            list(httpApiResponse, sortKey, sortValue, category, shop, brand, page);
        }
    }

    // ------------------------------------------------------------------------------------EcProductList
    private EcProductListApi mEcProductListApi;

    private void list(HttpApiResponse httpApiResponse, int sortKey, int sortValue, String category,
                      String shop, String brand, final int page) {
        mEcProductListApi = new EcProductListApi();
        mEcProductListApi.httpApiResponse = httpApiResponse;
        mEcProductListApi.request.sort_key = sortKey;
        mEcProductListApi.request.sort_value = sortValue;
        mEcProductListApi.request.category = category;
        mEcProductListApi.request.shop = shop;
        mEcProductListApi.request.brand = brand;
        mEcProductListApi.request.page = page;
        mEcProductListApi.request.per_page = PER_PAGE;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(mEcProductListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcProductListApi.EcProductListService service = retrofit.create(EcProductListApi.EcProductListService.class);
        Observable<JSONObject> observable = service.getEcProductList(dataPost);

        // A new query (another sort or a refresh) cancels the one still running, so an older page
        // never lands in products after a newer one.
        subscriberCenter.unSubscribe(EcProductListApi.apiURI);
        subscriberCenter.unSubscribe(EcSearchProductListApi.apiURI);

        final EcProductListApi api = mEcProductListApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            api.response.fromJson(data);
                            if (page == 1) {
                                products.clear();
                            }
                            products.addAll(api.response.products);
                            mPage = page;
                            more = api.response.paged.more;
                            isFinish = api.response.paged.more == 0;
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
        subscriberCenter.saveSubscription(EcProductListApi.apiURI, subscriber);
    }

    // ------------------------------------------------------------------------------------EcSearchProductList
    private EcSearchProductListApi mEcSearchProductListApi;

    private void search(HttpApiResponse httpApiResponse, int sortKey, int sortValue, String category,
                        String shop, String brand, String keyword, final int page) {
        mEcSearchProductListApi = new EcSearchProductListApi();
        mEcSearchProductListApi.httpApiResponse = httpApiResponse;
        mEcSearchProductListApi.request.keyword = keyword;
        mEcSearchProductListApi.request.sort_key = sortKey;
        mEcSearchProductListApi.request.sort_value = sortValue;
        mEcSearchProductListApi.request.category = category;
        mEcSearchProductListApi.request.shop = shop;
        mEcSearchProductListApi.request.brand = brand;
        mEcSearchProductListApi.request.page = page;
        mEcSearchProductListApi.request.per_page = PER_PAGE;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(mEcSearchProductListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcSearchProductListApi.EcSearchProductListService service = retrofit.create(EcSearchProductListApi.EcSearchProductListService.class);
        Observable<JSONObject> observable = service.getEcSearchProductList(dataPost);

        subscriberCenter.unSubscribe(EcProductListApi.apiURI);
        subscriberCenter.unSubscribe(EcSearchProductListApi.apiURI);

        final EcSearchProductListApi api = mEcSearchProductListApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            api.response.fromJson(data);
                            if (page == 1) {
                                products.clear();
                            }
                            products.addAll(api.response.products);
                            mPage = page;
                            more = api.response.paged.more;
                            isFinish = api.response.paged.more == 0;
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
        subscriberCenter.saveSubscription(EcSearchProductListApi.apiURI, subscriber);
    }
}
