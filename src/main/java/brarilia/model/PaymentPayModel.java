/*
 * Starts payment of an order. pay puts the order id, pay way code and channel into a fresh
 * EcPaymentPayApi request, drops any payment call still registered under its URI, shows the
 * optional dialog and sends the request. On a reply with error code 0, wxpay, alipay and order are
 * all taken from the parsed response before the caller's HttpApiResponse is called. A nonzero code
 * shows a toast; the dialog is closed on every reply and on errors.
 */
package brarilia.model;

import android.app.Dialog;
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

import brarilia.protocol.EcPaymentPayApi;
import brarilia.protocol.EcPaymentPayResponse;
import brarilia.protocol.ORDER;

/**
 * Starts paying an order with a pay way (code "alipay.app", "wxpay.app" or "cod.app") for a
 * business channel ("order" for shop orders, "live" for coin orders). wxpay / alipay hold what
 * that pay way needs, order the order as it stands after the call.
 */
public class PaymentPayModel extends BaseModel {

    /**
     * All three are overwritten on every successful reply with what the response holds, null
     * included, so values from an earlier payment do not linger.
     */
    public EcPaymentPayResponse.WXPAY wxpay;
    public EcPaymentPayResponse.ALIPAY alipay;
    public ORDER order;

    public PaymentPayModel(Context context) {
        super(context);
    }

    /**
     * The dialog (may be null) shows while the request runs.
     */
    public void pay(HttpApiResponse httpApiResponse, String orderId, String code, String channel, final Dialog dialog) {
        mEcPaymentPayApi = new EcPaymentPayApi();
        mEcPaymentPayApi.httpApiResponse = httpApiResponse;
        // The order goes to the server as a number: an id such as "1024" is sent as 1024, while a
        // null or non-numeric id throws NumberFormatException here, before any request is sent.
        mEcPaymentPayApi.request.order = Integer.parseInt(orderId);
        mEcPaymentPayApi.request.code = code;
        mEcPaymentPayApi.request.channel = channel;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(mEcPaymentPayApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcPaymentPayApi.EcPaymentPayService service = retrofit.create(EcPaymentPayApi.EcPaymentPayService.class);
        Observable<JSONObject> observable = service.getEcPaymentPay(dataPost);

        subscriberCenter.unSubscribe(EcPaymentPayApi.apiURI);

        if (dialog != null) {
            dialog.show();
        }
        // Captured so the reply fills the Api its own request used, even if pay runs again and
        // replaces mEcPaymentPayApi.
        final EcPaymentPayApi api = mEcPaymentPayApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                dismiss(dialog);
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            api.response.fromJson(data);
                            wxpay = api.response.wxpay;
                            alipay = api.response.alipay;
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
                dismiss(dialog);
                super.onError(e);
            }
        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcPaymentPayApi.apiURI, subscriber);
    }

    /**
     * Skips a null dialog and one already closed, since onNext and onError both call it.
     */
    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // ------------------------------------------------------------------------------------EcPaymentPay
    private EcPaymentPayApi mEcPaymentPayApi;
}
