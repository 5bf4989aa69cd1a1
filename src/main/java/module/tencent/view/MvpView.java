/*
 * Empty marker interface that view contracts such as LoginView and LogoutView extend.
 */
package module.tencent.view;

public interface MvpView {

}
