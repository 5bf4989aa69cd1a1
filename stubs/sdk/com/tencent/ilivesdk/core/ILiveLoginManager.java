/*
 * Stand-in for the Tencent iLive SDK class com.tencent.ilivesdk.core.ILiveLoginManager (the SDK is not
 * served by any registry). A plain stand-in: there is no IM connection. Login keeps the identifier and
 * user sig it is given and answers success through the callback (on the caller's thread); an empty
 * identifier or sig is refused with onError, as the SDK refuses a login it cannot sign. Logout forgets
 * the identity and answers success.
 */
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.ILiveCallBack;

public class ILiveLoginManager {

    public static final String MODULE = "ILiveSDK";
    /** The code of a login refused for an empty identifier or user sig. */
    public static final int ERR_INVALID_ACCOUNT = 8051;

    private static final ILiveLoginManager instance = new ILiveLoginManager();

    private String myUserId;
    private String userSig;

    private ILiveLoginManager() {
    }

    public static ILiveLoginManager getInstance() {
        return instance;
    }

    public void iLiveLogin(String id, String sig, ILiveCallBack callBack) {
        if (id == null || id.length() == 0 || sig == null || sig.length() == 0) {
            callBack.onError(MODULE, ERR_INVALID_ACCOUNT, "invalid identifier or user sig");
            return;
        }
        myUserId = id;
        userSig = sig;
        callBack.onSuccess(0);
    }

    public void iLiveLogout(ILiveCallBack callBack) {
        myUserId = null;
        userSig = null;
        callBack.onSuccess(null);
    }

    /**
     * The identifier logged in with, null when nobody is logged in.
     */
    public String getMyUserId() {
        return myUserId;
    }
}
