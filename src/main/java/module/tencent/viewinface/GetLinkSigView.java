/*
 * Single callback that delivers a URL, a user signature and a chat room id together.
 */
package module.tencent.viewinface;

public interface GetLinkSigView {
    void onGetSignRsp(String url, String userSig, String chatRoomId);
}
