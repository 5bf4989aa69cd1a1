/*
 * Shows a list of options as rows of a title, an optional value and a check mark on at most one
 * row. The host fills titles and values, sets selected, and then notifies the adapter so getView
 * redraws the rows. The row count follows titles alone.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows to pick one of (shipping ways, coupons, cash gifts): a title, a value on the right and a
 * check mark on the row that is chosen now (selected, -1 for none).
 */
public class ChoiceAdapter extends BaseAdapter {

    public List<String> titles = new ArrayList<String>();
    /**
     * Matched to titles by position and may be shorter, since getView shows an empty value for any
     * row past its end.
     */
    public List<String> values = new ArrayList<String>();
    /**
     * A position into titles. Any value outside 0 to count-1, such as the -1 default, leaves every
     * row unchecked.
     */
    public int selected = -1;

    private LayoutInflater mInflater;

    public ChoiceAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.choice_item, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.choice_item_title);
        TextView value = (TextView) convertView.findViewById(R.id.choice_item_value);
        ImageView check = (ImageView) convertView.findViewById(R.id.choice_item_check);
        // The theme is applied on every bind, not only on inflate, so a recycled row is styled the
        // same way as a new one.
        title.setTextColor(ThemeCenter.getInstance().getTextColor());
        title.setTextSize(ThemeCenter.getInstance().getH3Size());
        value.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        value.setTextSize(ThemeCenter.getInstance().getH4Size());

        title.setText(titles.get(position));
        value.setText(position < values.size() ? values.get(position) : "");
        if (position == selected) {
            check.setImageBitmap(ThemeCenter.getInstance().getCheckIcon());
            check.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the check's space, so titles line up across rows. A recycled row
            // that was checked loses its mark here.
            check.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
