/*
 * Stand-in for the LeanCloud Android SDK class com.avos.avoscloud.AVOSCloud (the SDK is not served by
 * any registry). A plain stand-in: it keeps the application id and key it is initialised with and the
 * two switches; it talks to no server.
 */
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {

    /** The id given to initialize; null until then. */
    public static String applicationId;

    private static String clientKey;
    private static Context applicationContext;
    private static boolean lastModifyEnabled;
    private static boolean debugLogEnabled;

    public static void initialize(Context context, String applicationId, String clientKey) {
        AVOSCloud.applicationContext = context == null ? null : context.getApplicationContext();
        AVOSCloud.clientKey = clientKey;
        AVOSCloud.applicationId = applicationId;
    }

    public static void setLastModifyEnabled(boolean enabled) {
        lastModifyEnabled = enabled;
    }

    public static void setDebugLogEnabled(boolean enabled) {
        debugLogEnabled = enabled;
    }
}
