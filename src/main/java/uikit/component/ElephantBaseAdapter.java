package uikit.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over dataList. A subclass builds the row view (createCellView), the holder of its
 * children (createCellHolder) and fills a row (bindData); rows are reused through the holder kept
 * in the view's tag. When bindData returns null the reused row view is shown.
 */
public abstract class ElephantBaseAdapter extends BaseAdapter {

    protected List dataList;

    public ElephantBaseAdapter(Context context, List dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cellView = convertView;
        ElephantCellHolder holder;
        if (cellView == null) {
            cellView = createCellView();
            holder = createCellHolder(cellView);
            cellView.setTag(holder);
        } else {
            holder = (ElephantCellHolder) cellView.getTag();
        }
        View view = bindData(position, cellView, parent, holder);
        return view != null ? view : cellView;
    }

    public abstract View createCellView();

    protected abstract ElephantCellHolder createCellHolder(View cellView);

    protected abstract View bindData(int position, View cellView, ViewGroup parent, ElephantCellHolder holder);

    /**
     * Holder of a row's child views; subclasses add the fields.
     */
    public static class ElephantCellHolder {
    }
}
