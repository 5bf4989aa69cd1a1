/*
 * Stand-in for the LeanCloud Android SDK class com.avos.avoscloud.AVAnalytics (the SDK is not served by
 * any registry). A plain stand-in: every call is recorded in memory, in the order it was made, as one
 * line ("appOpened", "fragmentStart <page>", "event <id> <label>", ...) that getRecordedCalls() reads.
 * Nothing is sent anywhere.
 */
package com.avos.avoscloud;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AVAnalytics {

    private static final List<String> recordedCalls = new ArrayList<String>();

    private static String appChannel;
    private static long sessionContinueMillis;
    private static boolean crashReportEnabled;

    public static void setAppChannel(String channel) {
        appChannel = channel;
        record("appChannel " + channel);
    }

    public static void setSessionContinueMillis(long millis) {
        sessionContinueMillis = millis;
        record("sessionContinueMillis " + millis);
    }

    public static void enableCrashReport(Context context, boolean enabled) {
        crashReportEnabled = enabled;
        record("crashReport " + enabled);
    }

    public static void trackAppOpened(Intent intent) {
        record("appOpened");
    }

    public static void onFragmentStart(String pageName) {
        record("fragmentStart " + pageName);
    }

    public static void onFragmentEnd(String pageName) {
        record("fragmentEnd " + pageName);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record("event " + eventId + " " + label);
    }

    /** A copy of the calls recorded so far, oldest first. */
    public static List<String> getRecordedCalls() {
        synchronized (recordedCalls) {
            return new ArrayList<String>(recordedCalls);
        }
    }

    private static void record(String call) {
        synchronized (recordedCalls) {
            recordedCalls.add(call);
        }
    }
}
