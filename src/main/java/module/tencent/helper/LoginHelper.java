package module.tencent.helper;

import android.content.Context;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import module.tencent.view.LoginView;
import module.tencent.view.LogoutView;

/**
 * Login to and logout from the live SDK (iLive, which carries the IM login). The login screen logs
 * in with the identifier and user sig the app server issued at sign-in; the settings screen logs
 * out before it clears the session. The answer goes to the view given to the constructor.
 */
public class LoginHelper {

    private Context mContext;
    private LoginView mLoginView;
    private LogoutView mLogoutView;

    public LoginHelper(Context context, LoginView loginView) {
        mContext = context;
        mLoginView = loginView;
    }

    public LoginHelper(Context context, LogoutView logoutView) {
        mContext = context;
        mLogoutView = logoutView;
    }

    /**
     * Logs into the live SDK as id with the user sig sig: loginSucc on success, loginFail with the
     * SDK's module, code and message otherwise.
     */
    public void iLiveLogin(String id, String sig) {
        ILiveLoginManager.getInstance().iLiveLogin(id, sig, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (mLoginView != null) {
                    mLoginView.loginSucc();
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                if (mLoginView != null) {
                    mLoginView.loginFail(module, errCode, errMsg);
                }
            }
        });
    }

    /**
     * Logs out of the live SDK: logoutSucc on success, logoutFail otherwise.
     */
    public void iLiveLogout() {
        ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (mLogoutView != null) {
                    mLogoutView.logoutSucc();
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                if (mLogoutView != null) {
                    mLogoutView.logoutFail();
                }
            }
        });
    }
}
