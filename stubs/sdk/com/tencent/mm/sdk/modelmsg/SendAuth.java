/*
 * Stand-in for the WeChat SDK class com.tencent.mm.sdk.modelmsg.SendAuth (the SDK is not served by any
 * registry): the sign-in request sent with IWXAPI.sendReq (scope, state) and WeChat's answer carrying
 * the authorization code that the app exchanges for an access token.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
