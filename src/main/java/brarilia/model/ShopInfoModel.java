/*
 * Loads one shop by id and stores it in shop. info builds the request and cancels any earlier
 * request saved under the same key. It then subscribes a handler that parses the reply and calls
 * the listener, and saves that subscriber so the next call can cancel it.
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

import brarilia.protocol.EcShopGetApi;
import brarilia.protocol.SHOP;

/**
 * Fetches one shop (EcShopGetApi) into shop, for the shop home and shop info screens.
 */
public class ShopInfoModel extends BaseModel {

    /**
     * Set from each successful reply; null before the first.
     */
    public SHOP shop;

    public ShopInfoModel(Context context) {
        super(context);
    }

    public void info(HttpApiResponse httpApiResponse, String shopId) {
        mEcShopGetApi = new EcShopGetApi();
        mEcShopGetApi.httpApiResponse = httpApiResponse;
        mEcShopGetApi.request.shop = shopId;

        // Stays empty if toJson throws, in which case the request is sent without the shop id.
        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(mEcShopGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcShopGetApi.EcShopGetService service = retrofit.create(EcShopGetApi.EcShopGetService.class);
        Observable<JSONObject> observable = service.getEcShopGet(dataPost);

        subscriberCenter.unSubscribe(EcShopGetApi.apiURI);

        // The handler works on this local copy rather than the field, so a reply always goes to
        // the api object of the request that produced it, even after info is called again.
        final EcShopGetApi api = mEcShopGetApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    // The shop is stored and the listener called only for error code 0 and a
                    // non-null body; other codes show the server's message.
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            api.response.fromJson(decryptData(jsonObject));
                            shop = api.response.shop;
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
        subscriberCenter.saveSubscription(EcShopGetApi.apiURI, subscriber);
    }

    // ------------------------------------------------------------------------------------EcShopGet
    private EcShopGetApi mEcShopGetApi;
}
