/*
 * Loads recommended products page by page into one list. recommend and recommendMore both go
 * through request; they differ only in the page number and in whether the first page is cached.
 * request builds a fresh EcRecommendProductListApi and posts its fields as a map. Its subscriber
 * merges the reply into products, mPage, more and isFinish, then calls the caller's
 * HttpApiResponse. A new request cancels one of this kind still running, because both are saved
 * under the same apiURI.
 */
package brarilia.model;

import android.content.Context;

import appcore.model.AppDataCenter;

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

import brarilia.protocol.EcRecommendProductListApi;
import brarilia.protocol.PRODUCT;

/**
 * Recommended goods (EcRecommendProductListApi): related to a product, of a shop, or of the whole
 * store when both are null. recommend loads the first page into products, recommendMore appends
 * the next one.
 */
public class ProductRecommendModel extends BaseModel {

    /**
     * Page size, sent as per_page on every request.
     */
    public static final int PER_PAGE = 10;

    public ArrayList<PRODUCT> products = new ArrayList<PRODUCT>();
    /**
     * 1 while the server has further pages (paged.more).
     */
    public int more;
    /**
     * Last page that came back with error code 0. It is set only in onNext, so after a failed
     * recommendMore the next call asks for the same page again.
     */
    private int mPage = 1;

    public ProductRecommendModel(Context context) {
        super(context);
    }

    /**
     * With isCache the first page's reply is kept in AppDataCenter (getRecommendProductData), so
     * the profile page can show it before the network answers next time.
     */
    public void recommend(HttpApiResponse httpApiResponse, String product, String shop, boolean isCache) {
        request(httpApiResponse, product, shop, 1, isCache);
    }

    public void recommendMore(HttpApiResponse httpApiResponse, String product, String shop) {
        // After pages 1 and 2 have arrived, mPage is 2, so this asks for page 3. Later pages are
        // never cached.
        request(httpApiResponse, product, shop, mPage + 1, false);
    }

    // ------------------------------------------------------------------------------------EcRecommendProductList
    private EcRecommendProductListApi mEcRecommendProductListApi;

    private void request(HttpApiResponse httpApiResponse, String product, String shop, final int page,
                         final boolean isCache) {
        mEcRecommendProductListApi = new EcRecommendProductListApi();
        mEcRecommendProductListApi.httpApiResponse = httpApiResponse;
        mEcRecommendProductListApi.request.product = product;
        mEcRecommendProductListApi.request.shop = shop;
        mEcRecommendProductListApi.request.page = page;
        mEcRecommendProductListApi.request.per_page = PER_PAGE;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            // If the request cannot be turned into JSON, the error is printed and an empty map is
            // posted.
            dataPost = Utils.transformJsonToMap(mEcRecommendProductListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcRecommendProductListApi.EcRecommendProductListService service = retrofit
                .create(EcRecommendProductListApi.EcRecommendProductListService.class);
        Observable<JSONObject> observable = service.getEcRecommendProductList(dataPost);

        // Cancels any earlier recommend or recommendMore still in flight, so a stale page cannot
        // be merged after this one.
        subscriberCenter.unSubscribe(EcRecommendProductListApi.apiURI);

        // Captured so the callback reads the Api of this call even when a later request replaces
        // the field.
        final EcRecommendProductListApi api = mEcRecommendProductListApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            api.response.fromJson(data);
                            // A first page replaces the list; later pages are appended below it.
                            if (page == 1) {
                                products.clear();
                                if (isCache) {
                                    AppDataCenter.getInstance().setRecommendProductData(data.toString());
                                }
                            }
                            products.addAll(api.response.products);
                            mPage = page;
                            more = api.response.paged.more;
                            // Turns true once the server reports no further pages, that is when
                            // paged.more is 0.
                            isFinish = api.response.paged.more == 0;
                            api.httpApiResponse.OnHttpResponse(api);
                        }
                    } else {
                        // On a non-zero error code only a toast shows. The caller is not called,
                        // and products, mPage and more stay as they were.
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcRecommendProductListApi.apiURI, subscriber);
    }
}
