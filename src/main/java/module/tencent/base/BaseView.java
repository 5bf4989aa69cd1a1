/*
 * Generic view contract whose one method hands the view its presenter.
 */
package module.tencent.base;

public interface BaseView<T> {

    void setPresenter(T presenter);

}
