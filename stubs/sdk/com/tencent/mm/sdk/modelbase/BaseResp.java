/*
 * Stand-in for the WeChat SDK class com.tencent.mm.sdk.modelbase.BaseResp (the SDK is not served by any
 * registry): the base of the answers WeChat hands to IWXAPIEventHandler.onResp, with WeChat's result
 * code (ErrCode.ERR_OK when the user agreed).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;
}
