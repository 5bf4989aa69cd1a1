package module.tencent.base;

/**
 * A screen's presenter (the pair of BaseView): unsubscribe drops the calls in flight when the
 * screen goes, so the view gets no callback after that.
 */
public interface BasePresenter {

    void unsubscribe();

}
