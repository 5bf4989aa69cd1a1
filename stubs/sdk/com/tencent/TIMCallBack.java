/*
 * Stand-in for the Tencent IM SDK interface com.tencent.TIMCallBack (the SDK is not served by any
 * registry): the answer of an IM call.
 */
package com.tencent;

public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}
