/*
 * Stand-in for the WeChat SDK class com.tencent.mm.sdk.openapi.WXAPIFactory (the SDK is not served by any
 * registry). A sign-in/billing stand-in: WeChat is not installed, so the IWXAPI it creates cannot
 * register the app (registerApp false), reports isWXAppInstalled() false, sends no request (sendReq false)
 * and finds no WeChat answer in an intent (handleIntent false, the handler is not called).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NotInstalledWXAPI(context, appId);
    }

    private static class NotInstalledWXAPI implements IWXAPI {

        private final Context context;
        private String appId;

        NotInstalledWXAPI(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return isWXAppInstalled();
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return isWXAppInstalled();
        }
    }
}
