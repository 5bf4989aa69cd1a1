/*
 * Fetches the invoice contents and, when a reply succeeds, points contents at the parsed list
 * before calling the caller's HttpApiResponse. Any subscription saved earlier under
 * EcInvoiceContentListApi.apiURI is cleared first. The new subscriber is saved under that key
 * after subscribing, so one later call can clear it in turn.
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

import brarilia.protocol.EcInvoiceContentListApi;
import brarilia.protocol.INVOICE_CONTENT;

/**
 * The contents an invoice may state.
 */
public class InvoiceContentListModel extends BaseModel {

    /**
     * Empty until the first good reply. After that it is the response's own list object, replaced
     * rather than refilled on each reply.
     */
    public ArrayList<INVOICE_CONTENT> contents = new ArrayList<INVOICE_CONTENT>();

    public InvoiceContentListModel(Context context) {
        super(context);
    }

    public void getInvoiceContentList(HttpApiResponse httpApiResponse) {
        mEcInvoiceContentListApi = new EcInvoiceContentListApi();
        mEcInvoiceContentListApi.httpApiResponse = httpApiResponse;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            // On a JSONException the empty dataPost made above is sent unchanged.
            dataPost = Utils.transformJsonToMap(mEcInvoiceContentListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcInvoiceContentListApi.EcInvoiceContentListService service = retrofit.create(EcInvoiceContentListApi.EcInvoiceContentListService.class);
        Observable<JSONObject> observable = service.getEcInvoiceContentList(dataPost);

        subscriberCenter.unSubscribe(EcInvoiceContentListApi.apiURI);

        // The final local ties each subscriber to the api of its own call, even if a later call
        // replaces mEcInvoiceContentListApi.
        final EcInvoiceContentListApi api = mEcInvoiceContentListApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    // Any code other than 0 only shows a toast. A null body or a parse failure
                    // also leaves contents as before and never calls the callback.
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            api.response.fromJson(decryptData(jsonObject));
                            contents = api.response.contents;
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
        subscriberCenter.saveSubscription(EcInvoiceContentListApi.apiURI, subscriber);
    }

    // ------------------------------------------------------------------------------------EcInvoiceContentList
    private EcInvoiceContentListApi mEcInvoiceContentListApi;
}
