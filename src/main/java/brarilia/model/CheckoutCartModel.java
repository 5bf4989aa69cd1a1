/*
 * Places an order for selected cart lines of one shop and keeps the order from the reply. checkout
 * copies the consignee, shipping, invoice, cash gift, coupon, comment and score into an
 * EcCartCheckoutApi request, reducing invoice type, invoice content, cash gift and coupon to their
 * ids. The optional dialog opens before the request is subscribed and closes on the first reply or
 * error; the order is stored before the caller is called back. Each call saves its subscriber
 * under the api's URI after releasing the one saved by the previous call.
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
import brarilia.protocol.EcCartCheckoutApi;
import brarilia.protocol.INVOICE_CONTENT;
import brarilia.protocol.INVOICE_TYPE;
import brarilia.protocol.ORDER;

/**
 * Places an order for the given cart lines of one shop. Without an invoice, cash gift or coupon
 * the caller passes null and the field is not sent. order is the order the server placed.
 */
public class CheckoutCartModel extends BaseModel {

    /**
     * Holds the order from the last successful checkout; it keeps its old value when a later
     * checkout fails.
     */
    public ORDER order;

    public CheckoutCartModel(Context context) {
        super(context);
    }

    /**
     * The dialog (may be null) shows while the request runs.
     */
    public void checkout(HttpApiResponse httpApiResponse, String shop, String consigneeId, String shipping, INVOICE_TYPE invoiceType, INVOICE_CONTENT invoiceContent, String invoiceTitle, CASHGIFT cashgift, COUPON coupon, String comment, String score, ArrayList<String> cartIds, final Dialog dialog) {
        mEcCartCheckoutApi = new EcCartCheckoutApi();
        mEcCartCheckoutApi.httpApiResponse = httpApiResponse;
        mEcCartCheckoutApi.request.shop = shop;
        mEcCartCheckoutApi.request.consignee = consigneeId;
        mEcCartCheckoutApi.request.shipping = shipping;
        // The four optional objects (invoice type, invoice content, cash gift and coupon) go out
        // only as their ids; a null object leaves its id null.
        mEcCartCheckoutApi.request.invoice_type = invoiceType == null ? null : invoiceType.id;
        mEcCartCheckoutApi.request.invoice_content = invoiceContent == null ? null : invoiceContent.id;
        // The title and the other plain strings are sent as given, null included.
        mEcCartCheckoutApi.request.invoice_title = invoiceTitle;
        mEcCartCheckoutApi.request.cashgift = cashgift == null ? null : cashgift.id;
        mEcCartCheckoutApi.request.coupon = coupon == null ? null : coupon.id;
        mEcCartCheckoutApi.request.comment = comment;
        mEcCartCheckoutApi.request.score = score;
        // A null list adds no cart lines; otherwise each id is appended in order.
        if (cartIds != null) {
            mEcCartCheckoutApi.request.cart_good_id.addAll(cartIds);
        }

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            // On a JSONException the trace is printed and an empty map is posted, so no field
            // reaches the server.
            dataPost = Utils.transformJsonToMap(mEcCartCheckoutApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcCartCheckoutApi.EcCartCheckoutService service = retrofit.create(EcCartCheckoutApi.EcCartCheckoutService.class);
        Observable<JSONObject> observable = service.getEcCartCheckout(dataPost);

        // Releases the subscription an earlier checkout saved under this apiURI key.
        subscriberCenter.unSubscribe(EcCartCheckoutApi.apiURI);

        if (dialog != null) {
            dialog.show();
        }
        // Keeps this call's api object for the callbacks, since the field changes on the next
        // checkout.
        final EcCartCheckoutApi api = mEcCartCheckoutApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // The dialog closes before the reply is checked, so it is also closed on failures.
                dismiss(dialog);
                try {
                    // Only error code 0 with a non-null reply sets order and calls back; other
                    // codes show a toast.
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            api.response.fromJson(decryptData(jsonObject));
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
                // Network and stream errors skip onNext, so the dialog is closed here.
                dismiss(dialog);
                super.onError(e);
            }
        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcCartCheckoutApi.apiURI, subscriber);
    }

    /**
     * Ignores null and dialogs that are already closed, so it may run more than once.
     */
    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // ------------------------------------------------------------------------------------EcCartCheckout
    private EcCartCheckoutApi mEcCartCheckoutApi;
}
