/*
 * Stand-in for the LeanCloud Android SDK class com.avos.avoscloud.AVInstallation (the SDK is not served
 * by any registry). A plain stand-in: there is one installation per process, with an object id generated
 * when it is first asked for; saving stores nothing remotely and answers success (done(null)).
 */
package com.avos.avoscloud;

import java.util.UUID;

public class AVInstallation {

    private static AVInstallation currentInstallation;

    private final String objectId;

    private AVInstallation(String objectId) {
        this.objectId = objectId;
    }

    public static synchronized AVInstallation getCurrentInstallation() {
        if (currentInstallation == null) {
            currentInstallation = new AVInstallation(UUID.randomUUID().toString().replace("-", "").substring(0, 24));
        }
        return currentInstallation;
    }

    public String getObjectId() {
        return objectId;
    }

    public void saveInBackground() {
    }

    /** Answers on the caller's thread. */
    public void saveInBackground(SaveCallback callback) {
        if (callback != null) {
            callback.done(null);
        }
    }
}
