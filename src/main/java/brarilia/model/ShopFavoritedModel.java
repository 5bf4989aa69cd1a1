/*
 * Pages through the followed shops using the list state and reply handler inherited from
 * ShopListModel. request builds the request for a given page and hands the reply to
 * shopsSubscriber. That handler replaces shops on page 1 and appends otherwise, then records mPage
 * and more.
 */
package brarilia.model;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcShopWatchingListApi;

/**
 * The shops the signed-in user follows (EcShopWatchingListApi). getShopFav loads the first page
 * into shops, getShopFavMore appends the next one.
 */
public class ShopFavoritedModel extends ShopListModel {

    public ShopFavoritedModel(Context context) {
        super(context);
    }

    public void getShopFav(HttpApiResponse httpApiResponse) {
        request(httpApiResponse, 1);
    }

    public void getShopFavMore(HttpApiResponse httpApiResponse) {
        // mPage changes only after a successful reply. After page 2 has loaded this asks for page
        // 3; after a failed load-more it asks for the same page again.
        request(httpApiResponse, mPage + 1);
    }

    private void request(HttpApiResponse httpApiResponse, int page) {
        EcShopWatchingListApi api = new EcShopWatchingListApi();
        api.httpApiResponse = httpApiResponse;
        api.request.page = page;
        api.request.per_page = PER_PAGE;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(api.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcShopWatchingListApi.EcShopWatchingListService service = retrofit
                .create(EcShopWatchingListApi.EcShopWatchingListService.class);
        Observable<JSONObject> observable = service.getEcShopWatchingList(dataPost);

        // Cancels a pending followed-shops request before the new one is saved under the same key.
        subscriberCenter.unSubscribe(EcShopWatchingListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = shopsSubscriber(api, api.response, page);
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcShopWatchingListApi.apiURI, subscriber);
    }
}
