/*
 * Stand-in for the LeanCloud Android SDK class com.avos.avoscloud.SaveCallback (the SDK is not served by
 * any registry): the callback of AVInstallation.saveInBackground; e is null on success.
 */
package com.avos.avoscloud;

public abstract class SaveCallback {

    public abstract void done(AVException e);
}
