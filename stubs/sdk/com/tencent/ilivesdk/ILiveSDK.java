/*
 * Stand-in for the Tencent iLive SDK class com.tencent.ilivesdk.ILiveSDK (the SDK is not served by any
 * registry). A plain stand-in: it keeps the app id, account type and application context; there is no
 * audio/video engine.
 */
package com.tencent.ilivesdk;

import android.content.Context;

public class ILiveSDK {

    private static final ILiveSDK instance = new ILiveSDK();

    private Context context;
    private int appId;
    private int accountType;

    private ILiveSDK() {
    }

    public static ILiveSDK getInstance() {
        return instance;
    }

    public void initSdk(Context context, int appId, int accountType) {
        this.context = context == null ? null : context.getApplicationContext();
        this.appId = appId;
        this.accountType = accountType;
    }
}
