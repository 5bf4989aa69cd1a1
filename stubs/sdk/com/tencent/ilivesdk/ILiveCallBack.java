/*
 * Stand-in for the Tencent iLive SDK interface com.tencent.ilivesdk.ILiveCallBack (the SDK is not served
 * by any registry): the answer of an iLive call, onSuccess with the call's data or onError with the
 * failing module, an error code and a message.
 */
package com.tencent.ilivesdk;

public interface ILiveCallBack<T> {

    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
