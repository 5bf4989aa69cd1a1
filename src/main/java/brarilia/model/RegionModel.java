/*
 * Loads the list of selectable regions and refills regions with it on each success. getRegionList
 * builds the request map and cancels a region request still running before subscribing. The
 * callback parses the decrypted reply into the Api, refills regions, then notifies the caller.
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

import brarilia.protocol.EcRegionListApi;
import brarilia.protocol.REGION;

/**
 * Fetches the regions (cities) a user can choose from and keeps them in regions.
 */
public class RegionModel extends BaseModel {

    /**
     * The same list object is kept for the model's life. It is cleared and refilled in place, so
     * references handed out earlier see the new content.
     */
    public ArrayList<REGION> regions = new ArrayList<REGION>();

    public RegionModel(Context context) {
        super(context);
    }

    public void getRegionList(HttpApiResponse httpApiResponse) {
        mEcRegionListApi = new EcRegionListApi();
        mEcRegionListApi.httpApiResponse = httpApiResponse;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            // On JSONException the error is printed and the empty map is posted.
            dataPost = Utils.transformJsonToMap(mEcRegionListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcRegionListApi.EcRegionListService ecRegionListService = retrofit
                .create(EcRegionListApi.EcRegionListService.class);

        Observable<JSONObject> observable = ecRegionListService.getEcRegionList(dataPost);

        // Only one region request runs at a time; an earlier one under this apiURI is cancelled.
        subscriberCenter.unSubscribe(EcRegionListApi.apiURI);

        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            mEcRegionListApi.response.fromJson(decryptData(jsonObject));

                            // The list is replaced, not appended to, on every fetch.
                            regions.clear();
                            // If the reply holds no regions, the list ends up empty.
                            regions.addAll(mEcRegionListApi.response.regions);

                            mEcRegionListApi.httpApiResponse.OnHttpResponse(mEcRegionListApi);
                        }
                    } else {
                        // On a non-zero error code regions keeps its old content and the caller is
                        // not notified.
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        CoreUtil.subscribe(observable, subscriber);

        // Saved so the next unSubscribe on this apiURI can cancel it.
        subscriberCenter.saveSubscription(EcRegionListApi.apiURI, subscriber);

    }

    // ------------------------------------------------------------------------------------EcRegionList
    private EcRegionListApi mEcRegionListApi;
}
