/*
 * Callbacks for the logout outcome: one for success, one for failure, neither carrying details.
 */
package module.tencent.view;

public interface LogoutView extends MvpView {
    void logoutSucc();
    void logoutFail();
}
