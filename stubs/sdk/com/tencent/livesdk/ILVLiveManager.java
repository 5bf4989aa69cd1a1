/*
 * Stand-in for the Tencent live SDK class com.tencent.livesdk.ILVLiveManager (the SDK is not served by
 * any registry). A plain stand-in: it keeps the configuration it is initialised with; there is no video.
 */
package com.tencent.livesdk;

public class ILVLiveManager {

    private static final ILVLiveManager instance = new ILVLiveManager();

    private ILVLiveConfig config;

    private ILVLiveManager() {
    }

    public static ILVLiveManager getInstance() {
        return instance;
    }

    public void init(ILVLiveConfig config) {
        this.config = config;
    }
}
