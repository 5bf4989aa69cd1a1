package uikit.component.view;

/**
 * Callbacks of an XListView: a refresh (pulled down or started by startHeaderRefresh) and a
 * load of the next page. id is the value given to setXListViewListener.
 */
public interface IXListViewListener {

    void onRefresh(int id);

    void onLoadMore(int id);
}
