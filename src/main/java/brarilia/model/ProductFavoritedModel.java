/*
 * Pages through the user's favourite goods ten at a time. getGoodsFav asks for page 1 and
 * getGoodsFavMore for the page after mPage, and request sends that page after dropping any list
 * call still registered under its URI. A reply with error code 0 is parsed: page 1 replaces
 * products and later pages are appended, then mPage, more and isFinish are updated before the
 * caller's HttpApiResponse is called.
 */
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

import brarilia.protocol.EcProductLikedListApi;
import brarilia.protocol.PRODUCT;

/**
 * The signed-in user's favourite goods (EcProductLikedListApi). getGoodsFav loads the first page
 * into products, getGoodsFavMore appends the next one.
 */
public class ProductFavoritedModel extends BaseModel {

    public static final int PER_PAGE = 10;

    public ArrayList<PRODUCT> products = new ArrayList<PRODUCT>();
    /**
     * 1 while the server has further pages (paged.more).
     */
    public int more;
    /**
     * Advances only when a reply is parsed, so a failed load-more is retried: with mPage 2,
     * getGoodsFavMore asks for 3, and if that fails the next call asks for 3 again.
     */
    private int mPage = 1;

    public ProductFavoritedModel(Context context) {
        super(context);
    }

    public void getGoodsFav(HttpApiResponse httpApiResponse) {
        request(httpApiResponse, 1);
    }

    public void getGoodsFavMore(HttpApiResponse httpApiResponse) {
        request(httpApiResponse, mPage + 1);
    }

    // ------------------------------------------------------------------------------------EcProductLikedList
    private EcProductLikedListApi mEcProductLikedListApi;

    private void request(HttpApiResponse httpApiResponse, final int page) {
        mEcProductLikedListApi = new EcProductLikedListApi();
        mEcProductLikedListApi.httpApiResponse = httpApiResponse;
        mEcProductLikedListApi.request.page = page;
        mEcProductLikedListApi.request.per_page = PER_PAGE;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            // If toJson throws, dataPost stays empty and neither page nor per_page is sent.
            dataPost = Utils.transformJsonToMap(mEcProductLikedListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcProductLikedListApi.EcProductLikedListService service = retrofit
                .create(EcProductLikedListApi.EcProductLikedListService.class);
        Observable<JSONObject> observable = service.getEcProductLikedList(dataPost);

        // Drops the subscription saved by the previous page request, so a refresh and a load-more
        // do not both answer.
        subscriberCenter.unSubscribe(EcProductLikedListApi.apiURI);

        final EcProductLikedListApi api = mEcProductLikedListApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            api.response.fromJson(decryptData(jsonObject));
                            // Cleared only after parsing succeeded, so a failed refresh keeps the
                            // list on screen.
                            if (page == 1) {
                                products.clear();
                            }
                            products.addAll(api.response.products);
                            mPage = page;
                            more = api.response.paged.more;
                            // isFinish turns true once the server reports no more pages, for
                            // example more 0 on the last page.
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
        subscriberCenter.saveSubscription(EcProductLikedListApi.apiURI, subscriber);
    }
}
