/*
 * Asks for one product's review counts and checks the reply's error code. On code 0 it parses the
 * decrypted body into the Api's response and passes the Api to the caller's HttpApiResponse. On a
 * nonzero code it shows the server's error text as a toast and does not call back. No dialog is
 * used and nothing is stored on the model itself.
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

import brarilia.protocol.EcReviewProductSubtotalApi;

/**
 * Review counts of a product, all and per grade (EcReviewProductSubtotalApi); the caller reads
 * them from the Api's response.subtotal.
 */
public class EcReviewProductsubtotalModel extends BaseModel {

    public EcReviewProductsubtotalModel(Context context) {
        super(context);
    }

    /**
     * The result reaches the caller only through the Api handed to httpApiResponse.
     */
    public void getSubtotal(HttpApiResponse httpApiResponse, String productId) {
        mEcReviewProductSubtotalApi = new EcReviewProductSubtotalApi();
        mEcReviewProductSubtotalApi.httpApiResponse = httpApiResponse;
        // The product id is sent as the string given.
        mEcReviewProductSubtotalApi.request.product = productId;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(mEcReviewProductSubtotalApi.request.toJson());
        } catch (JSONException e) {
            // On a JSONException dataPost stays empty and the request is still made.
            e.printStackTrace();
        }

        EcReviewProductSubtotalApi.EcReviewProductSubtotalService service = retrofit
                .create(EcReviewProductSubtotalApi.EcReviewProductSubtotalService.class);
        Observable<JSONObject> observable = service.getEcReviewProductSubtotal(dataPost);

        // Paired with saveSubscription under the same apiURI, so a new call replaces the
        // subscription that an earlier call saved.
        subscriberCenter.unSubscribe(EcReviewProductSubtotalApi.apiURI);

        // Final capture keeps this call's Api for the callback, even if getSubtotal runs again
        // before the reply.
        final EcReviewProductSubtotalApi api = mEcReviewProductSubtotalApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            api.response.fromJson(decryptData(jsonObject));
                            // Only reached on code 0 with a non-null body, after fromJson has
                            // filled the response.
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
        subscriberCenter.saveSubscription(EcReviewProductSubtotalApi.apiURI, subscriber);
    }

    // ------------------------------------------------------------------------------------EcReviewProductSubtotal
    private EcReviewProductSubtotalApi mEcReviewProductSubtotalApi;
}
