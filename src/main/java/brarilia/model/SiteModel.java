/*
 * Fetches the site record with a request that sets no fields of its own, keeps it in site and
 * calls the listener. getSite cancels any earlier request under the same key. It then subscribes a
 * reply handler and saves it so the next call can cancel it in turn.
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

import brarilia.protocol.EcSiteGetApi;
import brarilia.protocol.SITE;

/**
 * Fetches the site information (name, description, logo) and keeps it in site.
 */
public class SiteModel extends BaseModel {

    /**
     * Replaced on each successful reply; null before the first.
     */
    public SITE site;

    public SiteModel(Context context) {
        super(context);
    }

    public void getSite(HttpApiResponse httpApiResponse) {
        mEcSiteGetApi = new EcSiteGetApi();
        mEcSiteGetApi.httpApiResponse = httpApiResponse;

        // Stays empty if toJson throws; the request is then sent with no form fields.
        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(mEcSiteGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcSiteGetApi.EcSiteGetService ecSiteGetService = retrofit
                .create(EcSiteGetApi.EcSiteGetService.class);

        Observable<JSONObject> observable = ecSiteGetService.getEcSiteGet(dataPost);

        subscriberCenter.unSubscribe(EcSiteGetApi.apiURI);

        // The handler reads the mEcSiteGetApi field when the reply arrives, not a copy taken now,
        // so it relies on the unSubscribe above having dropped the handler of any earlier call.
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    // Other error codes only show the server's message; site keeps its previous
                    // value and the listener is not called.
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            mEcSiteGetApi.response.fromJson(decryptData(jsonObject));

                            site = mEcSiteGetApi.response.site;

                            mEcSiteGetApi.httpApiResponse.OnHttpResponse(mEcSiteGetApi);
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

        subscriberCenter.saveSubscription(EcSiteGetApi.apiURI, subscriber);

    }

    // ------------------------------------------------------------------------------------EcSiteGet
    private EcSiteGetApi mEcSiteGetApi;
}
