/*
 * Stand-in for the Tencent live SDK class com.tencent.livesdk.ILVLiveRoomOption (the SDK is not served
 * by any registry): how a live room is joined, here only the host whose room it is.
 */
package com.tencent.livesdk;

public class ILVLiveRoomOption {

    private final String hostId;

    public ILVLiveRoomOption(String hostId) {
        this.hostId = hostId;
    }

    public String getHostId() {
        return hostId;
    }
}
