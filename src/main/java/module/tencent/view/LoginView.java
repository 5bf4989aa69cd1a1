/*
 * Callbacks a login screen receives: failure with module, error code and message, or success.
 */
package module.tencent.view;

public interface LoginView extends MvpView {
    void loginFail(String module, int errCode, String errMsg);
    void loginSucc();
}
