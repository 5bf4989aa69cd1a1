/*
 * Loads the invoice types. On a reply with error code 0 it points types at the parsed list, then
 * calls the caller's HttpApiResponse. The subscriber replaces any saved earlier under
 * EcInvoiceTypeListApi.apiURI. A non-zero code shows the server's description as a toast.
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

import brarilia.protocol.EcInvoiceTypeListApi;
import brarilia.protocol.INVOICE_TYPE;

/**
 * The kinds of invoice.
 */
public class InvoiceTypeListModel extends BaseModel {

    /**
     * Empty until a good reply arrives. It is then swapped for the response's list object, so a
     * reference taken earlier keeps the older list.
     */
    public ArrayList<INVOICE_TYPE> types = new ArrayList<INVOICE_TYPE>();

    public InvoiceTypeListModel(Context context) {
        super(context);
    }

    public void getInvoiceTypeList(HttpApiResponse httpApiResponse) {
        mEcInvoiceTypeListApi = new EcInvoiceTypeListApi();
        mEcInvoiceTypeListApi.httpApiResponse = httpApiResponse;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            // A JSONException here leaves dataPost as the empty map, and the request is still
            // sent.
            dataPost = Utils.transformJsonToMap(mEcInvoiceTypeListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcInvoiceTypeListApi.EcInvoiceTypeListService service = retrofit.create(EcInvoiceTypeListApi.EcInvoiceTypeListService.class);
        Observable<JSONObject> observable = service.getEcInvoiceTypeList(dataPost);

        subscriberCenter.unSubscribe(EcInvoiceTypeListApi.apiURI);

        // The final local keeps this call's api for its subscriber even when mEcInvoiceTypeListApi
        // is overwritten by a later call.
        final EcInvoiceTypeListApi api = mEcInvoiceTypeListApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            // If fromJson throws, types stays unchanged and OnHttpResponse is not
                            // called. The same holds for a null body.
                            api.response.fromJson(decryptData(jsonObject));
                            types = api.response.types;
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
        // Saved after subscribing under the same key that unSubscribe cleared above.
        subscriberCenter.saveSubscription(EcInvoiceTypeListApi.apiURI, subscriber);
    }

    // ------------------------------------------------------------------------------------EcInvoiceTypeList
    private EcInvoiceTypeListApi mEcInvoiceTypeListApi;
}
