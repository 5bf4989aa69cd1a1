/*
 * Stand-in for the Tencent iLive SDK class com.tencent.ilivesdk.core.ILiveLog (the SDK is not served by
 * any registry): the SDK's log switch. The stand-in writes no log.
 */
package com.tencent.ilivesdk.core;

public class ILiveLog {

    private static boolean logPrint = true;

    public static void setLogPrint(boolean print) {
        logPrint = print;
    }
}
