/*
 * Asks the server whether invoices are offered and copies is_provided into isProvided before
 * calling the caller's HttpApiResponse. The request map is built from a fresh
 * EcInvoiceStatusGetApi and sent through retrofit. The subscriber replaces any saved earlier under
 * EcInvoiceStatusGetApi.apiURI.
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

import brarilia.protocol.EcInvoiceStatusGetApi;

/**
 * Whether the shop issues invoices (isProvided).
 */
public class InvoiceStatusModel extends BaseModel {

    /**
     * False by Java default until a reply with error code 0 is parsed. A failed, rejected or
     * unparsable reply keeps the previous value.
     */
    public boolean isProvided;

    public InvoiceStatusModel(Context context) {
        super(context);
    }

    public void getInvoiceStatus(HttpApiResponse httpApiResponse) {
        mEcInvoiceStatusGetApi = new EcInvoiceStatusGetApi();
        mEcInvoiceStatusGetApi.httpApiResponse = httpApiResponse;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            // If toJson throws, the empty map above is sent.
            dataPost = Utils.transformJsonToMap(mEcInvoiceStatusGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcInvoiceStatusGetApi.EcInvoiceStatusGetService service = retrofit.create(EcInvoiceStatusGetApi.EcInvoiceStatusGetService.class);
        Observable<JSONObject> observable = service.getEcInvoiceStatusGet(dataPost);

        subscriberCenter.unSubscribe(EcInvoiceStatusGetApi.apiURI);

        // Captured as a final local so each reply fills and reports the api object of the call
        // that made it.
        final EcInvoiceStatusGetApi api = mEcInvoiceStatusGetApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            // Parsing comes before the assignment, so a JSONException leaves
                            // isProvided alone and skips the callback.
                            api.response.fromJson(decryptData(jsonObject));
                            isProvided = api.response.is_provided;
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
        // Stored only after subscribing, so the key always names the newest subscriber.
        subscriberCenter.saveSubscription(EcInvoiceStatusGetApi.apiURI, subscriber);
    }

    // ------------------------------------------------------------------------------------EcInvoiceStatusGet
    private EcInvoiceStatusGetApi mEcInvoiceStatusGetApi;
}
