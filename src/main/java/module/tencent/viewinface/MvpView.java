/*
 * Empty marker interface that declares no methods, so implementing it adds no obligations.
 */
package module.tencent.viewinface;

public interface MvpView {

}
