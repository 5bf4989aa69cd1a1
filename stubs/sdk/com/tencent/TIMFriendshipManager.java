/*
 * Stand-in for the Tencent IM SDK class com.tencent.TIMFriendshipManager (the SDK is not served by any
 * registry). A plain stand-in: it keeps the own avatar URL and nickname in memory and answers success
 * through the callback, on the caller's thread.
 */
package com.tencent;

public class TIMFriendshipManager {

    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    private String faceUrl;
    private String nickName;

    private TIMFriendshipManager() {
    }

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void setFaceUrl(String faceUrl, TIMCallBack callBack) {
        this.faceUrl = faceUrl;
        callBack.onSuccess();
    }

    public void setNickName(String nickName, TIMCallBack callBack) {
        this.nickName = nickName;
        callBack.onSuccess();
    }
}
