/*
 * Stand-in for the WeChat SDK class com.tencent.mm.sdk.modelpay.PayReq (the SDK is not served by any
 * registry): a WeChat Pay request, filled from the server's wxpay block and sent with IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
