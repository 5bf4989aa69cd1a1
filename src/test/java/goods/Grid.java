package goods;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.sysadex.aiyinsimeng.R;

import java.util.ArrayList;
import java.util.List;

/** The rows of a list's own adapter, drawn (header and footer left out). */
final class Grid {
    private Grid() {
    }

    /** The goods names of a two-column goods grid, left to right, row by row. */
    static List<String> names(AdapterView<?> list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            for (int id : new int[]{R.id.goods_item_name_left, R.id.goods_item_name_right}) {
                TextView name = (TextView) row.findViewById(id);
                if (((View) name.getParent()).getVisibility() == View.VISIBLE && name.getText().length() > 0) {
                    names.add(name.getText().toString());
                }
            }
        }
        return names;
    }

    static List<View> rows(AdapterView<?> list) {
        List<View> rows = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }
}
