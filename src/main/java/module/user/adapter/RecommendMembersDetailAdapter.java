/*
 * Binds a list of RULE records to rows of four equally styled TextViews: grade, count, score and
 * formatted cash. Each recycled row is inflated from recommend_members_item once. All four fields
 * get ThemeCenter's text colour and H4 size in one loop, and the views are cached in a ViewHolder
 * tag. The list is fixed at construction, and getCount treats a null list as empty.
 */
package module.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.helper.Utils;

import java.util.ArrayList;

import brarilia.protocol.RULE;

/**
 * The levels of the user's referrals, one row each: the level, how many members the user has at
 * it, and the score and cash they brought. A null list (no extra given) shows no rows.
 */
public class RecommendMembersDetailAdapter extends BaseAdapter {
    private ArrayList<RULE> mRules;
    private Context mContext;
    private LayoutInflater inflater;

    public RecommendMembersDetailAdapter(Context context, ArrayList<RULE> rules) {
        mContext = context;
        mRules = rules;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view has no position to pass to getItem or
        // getView, which do not check for null themselves.
        return mRules == null ? 0 : mRules.size();
    }

    @Override
    public Object getItem(int position) {
        return mRules.get(position);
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
            convertView = inflater.inflate(R.layout.recommend_members_item, null);
            holder.grade = (TextView) convertView.findViewById(R.id.recommend_members_item_grade);
            holder.count = (TextView) convertView.findViewById(R.id.recommend_members_item_count);
            holder.score = (TextView) convertView.findViewById(R.id.recommend_members_item_score);
            holder.cash = (TextView) convertView.findViewById(R.id.recommend_members_item_cash);
            // Grouping the four views lets one loop give them the same colour and size; a new
            // field must be added both here and to ViewHolder.
            TextView[] texts = {holder.grade, holder.count, holder.score, holder.cash};
            for (TextView text : texts) {
                text.setTextColor(ThemeCenter.getInstance().getTextColor());
                text.setTextSize(ThemeCenter.getInstance().getH4Size());
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RULE rule = mRules.get(position);
        holder.grade.setText(rule.grade);
        // count and score are joined to an empty string to turn the numbers into text. Passing an
        // int to setText would instead look it up as a string resource id.
        holder.count.setText("" + rule.count);
        holder.score.setText("" + rule.score);
        holder.cash.setText(Utils.formatBalance(rule.cash));
        return convertView;
    }

    public static class ViewHolder {
        TextView grade, count, score, cash;
    }
}
