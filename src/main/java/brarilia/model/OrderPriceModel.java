/*
 * Prices an order that is not placed yet. getOrderPrice copies the shop, the ids of the chosen
 * consignee, shipping vendor, cash gift and coupon, the score and the goods into a fresh
 * EcOrderPriceApi request, drops any pricing call still registered under its URI, shows the
 * optional dialog and sends the request. A reply with error code 0 updates order_price and answers
 * the caller, and a nonzero code shows a toast; the dialog is closed on every reply and on errors.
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
import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.COUPON;
import brarilia.protocol.EcOrderPriceApi;
import brarilia.protocol.ORDER_PRICE;
import brarilia.protocol.ORDER_PRODUCT;
import brarilia.protocol.SHIPPING_VENDOR;

/**
 * Asks the server to price an order before it is placed. order_price is never null: zero prices
 * until the first reply.
 */
public class OrderPriceModel extends BaseModel {

    public ORDER_PRICE order_price = new ORDER_PRICE();
    
    {
        // Runs after the field initializer and before the constructor body, so a screen that reads
        // the four prices before any reply gets "0" rather than null.
        order_price.product_price = "0";
        order_price.shipping_price = "0";
        order_price.discount_price = "0";
        order_price.total_price = "0";
    }

    public OrderPriceModel(Context context) {
        super(context);
    }

    /**
     * The dialog (may be null) shows while the request runs.
     */
    public void getOrderPrice(HttpApiResponse httpApiResponse, String shop, CONSIGNEE consignee, SHIPPING_VENDOR shipping, CASHGIFT cashgift, COUPON coupon, String score, ArrayList<ORDER_PRODUCT> products, final Dialog dialog) {
        mEcOrderPriceApi = new EcOrderPriceApi();
        mEcOrderPriceApi.httpApiResponse = httpApiResponse;
        mEcOrderPriceApi.request.shop = shop;
        // Each optional choice is sent by id only, and a null choice sends a null id: with no
        // coupon picked, request.coupon is null.
        mEcOrderPriceApi.request.consignee = consignee == null ? null : consignee.id;
        mEcOrderPriceApi.request.shipping = shipping == null ? null : shipping.id;
        mEcOrderPriceApi.request.cashgift = cashgift == null ? null : cashgift.id;
        mEcOrderPriceApi.request.coupon = coupon == null ? null : coupon.id;
        mEcOrderPriceApi.request.score = score;
        // A null product list leaves order_product as the new request built it.
        if (products != null) {
            mEcOrderPriceApi.request.order_product.addAll(products);
        }

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(mEcOrderPriceApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcOrderPriceApi.EcOrderPriceService service = retrofit.create(EcOrderPriceApi.EcOrderPriceService.class);
        Observable<JSONObject> observable = service.getEcOrderPrice(dataPost);

        // Drops the subscription the previous call saved under this URI, before the new one is
        // saved below.
        subscriberCenter.unSubscribe(EcOrderPriceApi.apiURI);

        if (dialog != null) {
            dialog.show();
        }
        // The reply is read into this captured Api, not the field, so a later call that replaces
        // mEcOrderPriceApi cannot redirect it.
        final EcOrderPriceApi api = mEcOrderPriceApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // Closed before the error check, so the dialog also goes away on a nonzero error
                // code or a parse failure.
                dismiss(dialog);
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            api.response.fromJson(decryptData(jsonObject));
                            if (api.response.order_price != null) {
                                order_price = api.response.order_price;
                            }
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
                dismiss(dialog);
                super.onError(e);
            }
        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcOrderPriceApi.apiURI, subscriber);
    }

    /**
     * The isShowing check makes a second call, or a call after the dialog was already closed, do
     * nothing.
     */
    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // ------------------------------------------------------------------------------------EcOrderPrice
    private EcOrderPriceApi mEcOrderPriceApi;
}
