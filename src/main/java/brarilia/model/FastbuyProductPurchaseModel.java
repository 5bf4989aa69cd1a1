/*
 * Builds one purchase request from the checkout choices and a single product with its property ids
 * and amount, then sends it. On code 0 it parses the decrypted body, keeps the placed order in
 * order and passes the Api to the caller's HttpApiResponse. On a nonzero code it shows the
 * server's error text as a toast, leaves order unchanged and does not call back. The optional
 * dialog is shown before subscribing and is closed in onNext or onError, whatever the outcome.
 */
package brarilia.model;

import android.app.Dialog;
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

import brarilia.protocol.CASHGIFT;
import brarilia.protocol.COUPON;
import brarilia.protocol.EcProductPurchaseApi;
import brarilia.protocol.INVOICE_CONTENT;
import brarilia.protocol.INVOICE_TYPE;
import brarilia.protocol.ORDER;

/**
 * Buys one product with its chosen property values at once (buy now), without the cart. Without
 * an invoice, cash gift or coupon the caller passes null and the field is not sent. order is the
 * order the server placed.
 */
public class FastbuyProductPurchaseModel extends BaseModel {

    /**
     * Null until a successful purchase, and replaced by each later one.
     */
    public ORDER order;

    public FastbuyProductPurchaseModel(Context context) {
        super(context);
    }

    /**
     * The dialog (may be null) shows while the request runs.
     */
    public void fastBuy(HttpApiResponse httpApiResponse, String shop, String consigneeId, String shipping, INVOICE_TYPE invoiceType, INVOICE_CONTENT invoiceContent, String invoiceTitle, CASHGIFT cashgift, COUPON coupon, String comment, String score, String productId, ArrayList<String> propertyIds, int amount, final Dialog dialog) {
        // A fresh Api per call, so no request field from an earlier purchase carries over.
        mEcProductPurchaseApi = new EcProductPurchaseApi();
        mEcProductPurchaseApi.httpApiResponse = httpApiResponse;
        mEcProductPurchaseApi.request.shop = shop;
        mEcProductPurchaseApi.request.consignee = consigneeId;
        mEcProductPurchaseApi.request.shipping = shipping;
        // Only the id of each chosen object is sent. For example, a null invoiceType gives a null
        // invoice_type, while a non-null one gives invoiceType.id.
        mEcProductPurchaseApi.request.invoice_type = invoiceType == null ? null : invoiceType.id;
        mEcProductPurchaseApi.request.invoice_content = invoiceContent == null ? null : invoiceContent.id;
        mEcProductPurchaseApi.request.invoice_title = invoiceTitle;
        mEcProductPurchaseApi.request.cashgift = cashgift == null ? null : cashgift.id;
        mEcProductPurchaseApi.request.coupon = coupon == null ? null : coupon.id;
        mEcProductPurchaseApi.request.comment = comment;
        mEcProductPurchaseApi.request.score = score;
        mEcProductPurchaseApi.request.product = productId;
        // A null propertyIds adds nothing, so the request's property list stays as the Api built
        // it.
        if (propertyIds != null) {
            mEcProductPurchaseApi.request.property.addAll(propertyIds);
        }
        // The amount is passed through unchanged, with no local range check.
        mEcProductPurchaseApi.request.amount = amount;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(mEcProductPurchaseApi.request.toJson());
        } catch (JSONException e) {
            // If this throws, dataPost stays empty and an empty purchase request is still sent.
            e.printStackTrace();
        }

        EcProductPurchaseApi.EcProductPurchaseService service = retrofit.create(EcProductPurchaseApi.EcProductPurchaseService.class);
        Observable<JSONObject> observable = service.getEcProductPurchase(dataPost);

        // Paired with saveSubscription under the same apiURI, so a new purchase replaces the
        // subscription that an earlier one saved.
        subscriberCenter.unSubscribe(EcProductPurchaseApi.apiURI);

        if (dialog != null) {
            dialog.show();
        }
        // Final capture ties the callback to this call's Api, even if fastBuy runs again before
        // the reply.
        final EcProductPurchaseApi api = mEcProductPurchaseApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // Runs before the error check, so the dialog closes even when the server refuses
                // the order.
                dismiss(dialog);
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            api.response.fromJson(decryptData(jsonObject));
                            // Set before the callback, so the caller can read order inside
                            // OnHttpResponse.
                            order = api.response.order;
                            api.httpApiResponse.OnHttpResponse(api);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Closes the dialog, then hands the error to NormalSubscriber's own handling.
                dismiss(dialog);
                super.onError(e);
            }
        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcProductPurchaseApi.apiURI, subscriber);
    }

    /**
     * Null-safe, and does nothing for a dialog that is no longer showing.
     */
    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // ------------------------------------------------------------------------------------EcProductPurchase
    private EcProductPurchaseApi mEcProductPurchaseApi;
}
