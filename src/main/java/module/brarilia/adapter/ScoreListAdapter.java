/*
 * Binds score history entries to rows through a ViewHolder that is styled once on inflation. Each
 * bind sets the memo, a formatted time or an empty string, and the signed points, whose colour
 * follows the entry's status. Every value that varies is set on each call, so a recycled row never
 * keeps text or colour from an earlier entry.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.helper.TimeUtil;

import java.util.ArrayList;

import brarilia.protocol.ENUM_BALANCE_STATUS;
import brarilia.protocol.SCORE_HISTORY;

/**
 * The rows of one score page: what changed the score, when, and the points, "+" for income and
 * "-" for expense.
 */
public class ScoreListAdapter extends BaseAdapter {
    public ArrayList<SCORE_HISTORY> list;
    private Context mContext;
    private LayoutInflater inflater;

    public ScoreListAdapter(Context context, ArrayList<SCORE_HISTORY> list) {
        mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // list must not be null; its size is read directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.score_item, null);
            holder.memo = (TextView) convertView.findViewById(R.id.score_item_memo);
            holder.time = (TextView) convertView.findViewById(R.id.score_item_time);
            holder.score = (TextView) convertView.findViewById(R.id.score_item_score);

            holder.memo.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.memo.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.time.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            holder.time.setTextSize(ThemeCenter.getInstance().getH5Size());
            // The score's text colour is left out here, because it depends on the entry and is set
            // on each bind.
            holder.score.setTextSize(ThemeCenter.getInstance().getH2Size());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SCORE_HISTORY history = list.get(position);
        holder.memo.setText(history.memo);
        // A null, empty or literal "null" create_at leaves the time blank instead of formatting
        // it.
        if (!TextUtils.isEmpty(history.create_at) && !history.create_at.equals("null")) {
            holder.time.setText(TimeUtil.formatDateTime(history.create_at));
        } else {
            holder.time.setText("");
        }
        // Only a status equal to ENUM_BALANCE_STATUS.IN counts as income; any other value is shown
        // as an expense.
        if (history.status == ENUM_BALANCE_STATUS.IN.value()) {
            // The sign is put in front of the score as received, so a score of 20 shows +20 for
            // income and -20 otherwise.
            holder.score.setText("+" + history.score);
            holder.score.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        } else {
            holder.score.setText("-" + history.score);
            holder.score.setTextColor(ThemeCenter.getInstance().getTextColor());
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView memo, time, score;
    }
}
