/*
 * Stand-in for the Tencent live SDK class com.tencent.livesdk.ILVLiveConfig (the SDK is not served by
 * any registry): the configuration given to ILVLiveManager.init, holding the listener that live-room
 * messages go to. The listener's methods are added by the live-room classes that need them.
 */
package com.tencent.livesdk;

public class ILVLiveConfig {

    /** Receives the messages of a live room. */
    public interface ILVLiveMsgListener {
    }

    private ILVLiveMsgListener liveMsgListener;

    public ILVLiveConfig setLiveMsgListener(ILVLiveMsgListener listener) {
        this.liveMsgListener = listener;
        return this;
    }
}
