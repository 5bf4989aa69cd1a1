/*
 * Stand-in for the Tencent live SDK class com.tencent.livesdk.ILVLiveManager (the SDK is not served by
 * any registry). A plain stand-in: it keeps the configuration it is initialised with and the room it
 * has joined; there is no video and no other member. Joining needs the live-SDK login
 * (ILiveLoginManager): without it the join is refused through the callback's onError. Answers come
 * on the caller's thread.
 */
package com.tencent.livesdk;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;

public class ILVLiveManager {

    public static final String MODULE = "ILVLiveSDK";
    /** The code of a join refused because nobody is logged in to the live SDK. */
    public static final int ERR_NOT_LOGIN = 8050;

    private static final ILVLiveManager instance = new ILVLiveManager();

    private ILVLiveConfig config;
    /** The joined room, 0 when none. */
    private int roomId;
    private String hostId;

    private ILVLiveManager() {
    }

    public static ILVLiveManager getInstance() {
        return instance;
    }

    public void init(ILVLiveConfig config) {
        this.config = config;
    }

    /**
     * Joins room roomId as the logged-in live-SDK user: onSuccess, or onError when nobody is
     * logged in.
     */
    public void joinRoom(int roomId, ILVLiveRoomOption option, ILiveCallBack callBack) {
        if (ILiveLoginManager.getInstance().getMyUserId() == null) {
            callBack.onError(MODULE, ERR_NOT_LOGIN, "not logged in");
            return;
        }
        this.roomId = roomId;
        this.hostId = option == null ? null : option.getHostId();
        callBack.onSuccess(0);
    }

    /**
     * Leaves the joined room.
     */
    public void quitRoom(ILiveCallBack callBack) {
        roomId = 0;
        hostId = null;
        callBack.onSuccess(0);
    }
}
