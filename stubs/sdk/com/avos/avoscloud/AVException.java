/*
 * Stand-in for the LeanCloud Android SDK class com.avos.avoscloud.AVException (the SDK is not served by
 * any registry): the error that SaveCallback.done receives. The stand-in never fails, so it is never thrown.
 */
package com.avos.avoscloud;

public class AVException extends Exception {

    public AVException(String message) {
        super(message);
    }
}
