/*
 * Requests the server configuration and checks the reply's error code. On code 0 it parses the
 * decrypted body into the EcConfigGetApi response, keeps its config in the config field and in
 * AppDataCenter, and then hands the Api to the caller's HttpApiResponse. On a nonzero code it only
 * shows the server's error text as a toast. The callback also does not run on a null body or a
 * JSONException, which is only printed.
 */
package brarilia.model;

import android.content.Context;

import appcore.api.config.EcConfigGetApi;
import appcore.model.AppDataCenter;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * Fetches the server-side configuration (LeanCloud id/key, WeChat app id, terms URL, telephone,
 * feature switches) and keeps it in AppDataCenter.
 */
public class ConfigInfoModel extends BaseModel {

    /**
     * Null until the first successful reply, and replaced by each later one. It is the same object
     * that is passed to AppDataCenter.setConfigData.
     */
    public JSONObject config;

    public ConfigInfoModel(Context context) {
        super(context);
    }

    /**
     * The configuration is stored in AppDataCenter before the callback runs, so the caller reads
     * the new values there.
     */
    public void getConfigInfo(HttpApiResponse httpApiResponse) {
        mEcConfigGetApi = new EcConfigGetApi();
        mEcConfigGetApi.httpApiResponse = httpApiResponse;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            // If building the map throws, dataPost stays the empty map and the request is still
            // sent, with no fields.
            dataPost = Utils.transformJsonToMap(mEcConfigGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcConfigGetApi.EcConfigGetService ecConfigGetService = retrofit
                .create(EcConfigGetApi.EcConfigGetService.class);

        Observable<JSONObject> observable = ecConfigGetService.getEcConfigGet(dataPost);

        // Paired with saveSubscription under the same apiURI key, so each call replaces the
        // subscription that an earlier call left in subscriberCenter.
        subscriberCenter.unSubscribe(EcConfigGetApi.apiURI);

        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            // The body is decrypted before parsing, and fromJson fills
                            // response.config, which the next line reads.
                            mEcConfigGetApi.response.fromJson(decryptData(jsonObject));

                            config = mEcConfigGetApi.response.config;
                            AppDataCenter.getInstance().setConfigData(config);

                            mEcConfigGetApi.httpApiResponse.OnHttpResponse(mEcConfigGetApi);
                        }
                    } else {
                        // On a nonzero code no data is stored and the caller's HttpApiResponse is
                        // never called.
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        CoreUtil.subscribe(observable, subscriber);

        subscriberCenter.saveSubscription(EcConfigGetApi.apiURI, subscriber);

    }

    // ------------------------------------------------------------------------------------EcConfigGet
    private EcConfigGetApi mEcConfigGetApi;
}
