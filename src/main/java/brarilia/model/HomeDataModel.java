/*
 * Requests the home feed and, on a reply with error code 0, points all six public lists at the
 * lists the reply parsed, then calls the caller's HttpApiResponse. getHomeData builds a fresh
 * EcHomeGetApi and turns its request into a form map. It sends the map through the shared retrofit
 * service and saves the subscriber under EcHomeGetApi.apiURI so the next call can drop it. A
 * failed, rejected or unparsable reply leaves every list as it was.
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

import brarilia.protocol.BANNER;
import brarilia.protocol.BRAND;
import brarilia.protocol.CARD_GROUP;
import brarilia.protocol.EcHomeGetApi;
import brarilia.protocol.PRODUCT;

/**
 * Fetches the home tab's data (banners, card groups, recommended brands, hot / new / good
 * products). Every reply replaces all the lists.
 */
public class HomeDataModel extends BaseModel {

    /**
     * Read these after OnHttpResponse fires. Each good reply rebinds the field to the response's
     * own list instead of refilling the old one, so an adapter holding the previous list object
     * keeps the previous items.
     */
    public ArrayList<BANNER> banners = new ArrayList<BANNER>();
    public ArrayList<CARD_GROUP> cardGroups = new ArrayList<CARD_GROUP>();
    public ArrayList<BRAND> brands = new ArrayList<BRAND>();
    public ArrayList<PRODUCT> hotProducts = new ArrayList<PRODUCT>();
    public ArrayList<PRODUCT> newProducts = new ArrayList<PRODUCT>();
    public ArrayList<PRODUCT> goodProducts = new ArrayList<PRODUCT>();

    public HomeDataModel(Context context) {
        super(context);
    }

    public void getHomeData(HttpApiResponse httpApiResponse) {
        mEcHomeGetApi = new EcHomeGetApi();
        mEcHomeGetApi.httpApiResponse = httpApiResponse;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            // If toJson throws, dataPost stays the empty map made above and the request goes out
            // with no fields.
            dataPost = Utils.transformJsonToMap(mEcHomeGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcHomeGetApi.EcHomeGetService ecHomeGetService = retrofit
                .create(EcHomeGetApi.EcHomeGetService.class);

        Observable<JSONObject> observable = ecHomeGetService.getEcHomeGet(dataPost);

        // A refresh cancels the fetch still running, so only the latest reply is shown.
        subscriberCenter.unSubscribe(EcHomeGetApi.apiURI);

        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    // A non-zero code only shows the server's message; the lists and the callback
                    // stay untouched.
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            // fromJson runs before any field is assigned, so a JSONException here
                            // leaves all six lists unchanged and skips the callback.
                            mEcHomeGetApi.response.fromJson(decryptData(jsonObject));

                            banners = mEcHomeGetApi.response.banners;
                            cardGroups = mEcHomeGetApi.response.card_groups;
                            brands = mEcHomeGetApi.response.brands;
                            hotProducts = mEcHomeGetApi.response.hot_products;
                            newProducts = mEcHomeGetApi.response.new_products;
                            goodProducts = mEcHomeGetApi.response.good_products;

                            // This reads the field mEcHomeGetApi at reply time, so the caller gets
                            // whichever api the latest getHomeData call stored there.
                            mEcHomeGetApi.httpApiResponse.OnHttpResponse(mEcHomeGetApi);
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

        // Saved after subscribing, so the next call's unSubscribe on the same key finds this
        // subscriber.
        subscriberCenter.saveSubscription(EcHomeGetApi.apiURI, subscriber);

    }

    // ------------------------------------------------------------------------------------EcHomeGet
    private EcHomeGetApi mEcHomeGetApi;
}
