/*
 * Stand-in for the LeanCloud Android SDK class com.avos.avoscloud.PushService (the SDK is not served by
 * any registry). A plain stand-in: it keeps the default activity and the subscribed channels in memory;
 * there is no push connection, so no push ever arrives.
 */
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class PushService {

    private static Class<? extends Activity> defaultPushCallback;
    private static final Map<String, Class<? extends Activity>> subscriptions =
            new LinkedHashMap<String, Class<? extends Activity>>();

    public static synchronized void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
        defaultPushCallback = cls;
    }

    public static synchronized void subscribe(Context context, String channel, Class<? extends Activity> cls) {
        subscriptions.put(channel, cls);
    }
}
