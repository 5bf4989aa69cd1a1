/*
 * Keeps a growing list of shops across paged search requests. getShopList and getShopListMore both
 * go through request, which sends the keyword, sort settings, page and PER_PAGE. request then
 * cancels the previous search under the same key and subscribes shopsSubscriber. That handler owns
 * the update of shops, mPage and more, so ShopFavoritedModel reuses it with its own request.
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

import brarilia.protocol.EcShopListApi;
import brarilia.protocol.SHOP;

/**
 * The shops found for a keyword (EcShopListApi). getShopList loads the first page into shops,
 * getShopListMore appends the next one in the same order.
 */
public class ShopListModel extends BaseModel {

    /**
     * Page size sent with every request; the reply handler adds every shop the server returns
     * regardless of this number.
     */
    public static final int PER_PAGE = 10;

    public ArrayList<SHOP> shops = new ArrayList<SHOP>();
    /**
     * 1 while the server has further pages (paged.more).
     */
    public int more;
    /**
     * The page of the last successful reply, not of the last request; a failed request leaves it
     * unchanged.
     */
    protected int mPage = 1;

    public ShopListModel(Context context) {
        super(context);
    }

    public void getShopList(HttpApiResponse httpApiResponse, String keyword, int sortKey, int sortValue) {
        request(httpApiResponse, keyword, sortKey, sortValue, 1);
    }

    /**
     * The keyword and sort values are not stored, so the caller must pass the same ones as for the
     * first page, or the appended page comes from a different search.
     */
    public void getShopListMore(HttpApiResponse httpApiResponse, String keyword, int sortKey, int sortValue) {
        request(httpApiResponse, keyword, sortKey, sortValue, mPage + 1);
    }

    private void request(HttpApiResponse httpApiResponse, String keyword, int sortKey, int sortValue, final int page) {
        final EcShopListApi api = new EcShopListApi();
        api.httpApiResponse = httpApiResponse;
        api.request.keyword = keyword;
        api.request.sort_key = sortKey;
        api.request.sort_value = sortValue;
        api.request.page = page;
        api.request.per_page = PER_PAGE;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(api.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcShopListApi.EcShopListService service = retrofit.create(EcShopListApi.EcShopListService.class);
        Observable<JSONObject> observable = service.getEcShopList(dataPost);

        subscriberCenter.unSubscribe(EcShopListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = shopsSubscriber(api, api.response, page);
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcShopListApi.apiURI, subscriber);
    }

    /**
     * Takes the page of shops of the reply into shops (the first page replaces them).
     */
    protected NormalSubscriber<JSONObject> shopsSubscriber(final HttpApi api,
            final EcShopListApi.EcShopListResponse response, final int page) {
        return new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            response.fromJson(decryptData(jsonObject));
                            // Page 1 clears the list before adding, so a refresh replaces it. With
                            // 20 shops shown, a refresh returning 10 leaves 10, while page 3
                            // returning 10 would leave 30.
                            if (page == 1) {
                                shops.clear();
                            }
                            shops.addAll(response.shops);
                            // Written after the list update and before the listener runs, so the
                            // listener sees shops, mPage and more from the same reply.
                            mPage = page;
                            more = response.paged.more;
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
    }
}
