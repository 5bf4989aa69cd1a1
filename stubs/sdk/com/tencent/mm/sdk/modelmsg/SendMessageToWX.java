/*
 * Stand-in for the WeChat SDK class com.tencent.mm.sdk.modelmsg.SendMessageToWX (the SDK is not served
 * by any registry): the request that shares a message to a WeChat chat or the moments, sent with
 * IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        /** Share to a chat. */
        public static final int WXSceneSession = 0;
        /** Share to the moments. */
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
