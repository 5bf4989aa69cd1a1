/*
 * Stand-in for the Tencent IM SDK class com.tencent.TIMManager (the SDK is not served by any registry).
 * A plain stand-in: it keeps its settings and the application context; there is no IM connection.
 */
package com.tencent;

import android.content.Context;

public class TIMManager {

    private static final TIMManager instance = new TIMManager();

    private boolean beaconReportEnabled = true;
    private TIMLogLevel logLevel;
    private Context context;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return instance;
    }

    public void disableBeaconReport() {
        beaconReportEnabled = false;
    }

    public void setLogLevel(TIMLogLevel level) {
        logLevel = level;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
