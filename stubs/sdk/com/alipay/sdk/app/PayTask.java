/*
 * Stand-in for the Alipay SDK class com.alipay.sdk.app.PayTask (the SDK is not served by any registry).
 * A billing stand-in: Alipay is not there, so pay() takes no money and answers unpaid, in the result
 * format that module.tradecore.alixpay.PayResult parses: resultStatus={6001} (the payment was not made,
 * never "9000"), an empty result and a memo that says why.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String UNPAID_STATUS = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + UNPAID_STATUS + "};result={};memo={Alipay is not available: the order was not paid}";
    }
}
