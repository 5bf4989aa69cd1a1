/*
 * Shows product reviews as list rows with author, time, text and grade. getView reuses rows via
 * ViewHolder and picks the author's nickname, or the username when the nickname is null or empty.
 * When the review is anonymous, that name is masked to its first and last characters. The isEnd
 * flag passed to the constructor caps review text at two lines. Grades map to good, medium or bad
 * labels, and any other value shows the good label.
 */
package module.brarilia.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysadex.aiyinsimeng.R;

import foundation.helper.TimeUtil;

import java.util.ArrayList;

import brarilia.protocol.ENUM_REVIEW_GRADE;
import brarilia.protocol.REVIEW;

/**
 * 商品评论adapter
 */
public class CommentAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The initial empty list is replaced in the constructor by datas, so rows come from the
     * caller's list and it must be non-null.
     */
    public ArrayList<REVIEW> list = new ArrayList<REVIEW>();
    /**
     * Set once at construction and applied to every row's text.
     */
    private boolean mIsEnd;

    public CommentAdapter(Context context, ArrayList<REVIEW> datas, boolean isEnd) {
        mContext = context;
        list = datas;
        this.mIsEnd = isEnd;

    }

    @Override
    public int getCount() {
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
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.comment_item, parent, false);
            holder.mTextTime = (TextView) convertView.findViewById(R.id.comment_time);
            holder.mTextUser = (TextView) convertView.findViewById(R.id.comment_user);
            holder.mTextDes = (TextView) convertView.findViewById(R.id.comment_des);
            holder.mTextGrade = (TextView) convertView.findViewById(R.id.comment_grade);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        REVIEW item = list.get(position);
        // Without an author the name is "***". An anonymous review (is_anonymous == 1) keeps only
        // the first and last characters: "alice" becomes "a***e", a one-letter "a" becomes
        // "a***a", and an empty name becomes "***". Non-anonymous reviews show the name as is, or
        // "***" when it is null.
        if (item.author != null) {
            if (item.author.nickname == null || item.author.nickname.equals("")) {
                if (item.is_anonymous == 1) {
                    String user = item.author.username;
                    if (user != null && user.length() > 0) {
                        user = user.substring(0, 1) + "***" + user.substring(user.length() - 1, user.length());
                    } else {
                        user = "***";
                    }
                    holder.mTextUser.setText(user);
                } else {
                    if (item.author.username != null) {
                        holder.mTextUser.setText(item.author.username);
                    } else {
                        holder.mTextUser.setText("***");
                    }

                }
            } else {
                if (item.is_anonymous == 1) {
                    String user = item.author.nickname;
                    if (user != null && user.length() > 0) {
                        user = user.substring(0, 1) + "***" + user.substring(user.length() - 1, user.length());
                    } else {
                        user = "***";
                    }
                    holder.mTextUser.setText(user);
                } else {
                    if (item.author.nickname != null) {
                        holder.mTextUser.setText(item.author.nickname);
                    } else {
                        holder.mTextUser.setText("***");
                    }
                }
            }
        } else {
            holder.mTextUser.setText("***");
        }

        // Time is formatted by TimeUtil.formatDate only when created_at is non-empty; else it is
        // cleared.
        if(!TextUtils.isEmpty(item.created_at)){
            holder.mTextTime.setText(TimeUtil.formatDate(item.created_at));
        } else {
            holder.mTextTime.setText("");
        }


        // content must be non-null. An empty string shows the no_evaluate_message text instead.
        if (item.content.length() != 0)
            holder.mTextDes.setText(item.content);
        else
            holder.mTextDes.setText(R.string.no_evaluate_message);
        // Only the true case sets max lines here; with false, the row's line limit is left as it
        // is.
        if (mIsEnd) {
            holder.mTextDes.setMaxLines(2);
        }
        // grade is compared with the ENUM_REVIEW_GRADE values. An unknown grade, for example 0 if
        // that matches none of them, falls back to the good label.
        if (item.grade == ENUM_REVIEW_GRADE.GOOD.value()) //好评
            holder.mTextGrade.setText(R.string.good_evaluate);
        else if (item.grade == ENUM_REVIEW_GRADE.MEDIUM.value()) //中评
            holder.mTextGrade.setText(R.string.normal_evaluate);
        else if (item.grade == ENUM_REVIEW_GRADE.BAD.value())//差评
            holder.mTextGrade.setText(R.string.bad_ebaluate);
        else
            holder.mTextGrade.setText(R.string.good_evaluate);
        return convertView;
    }

    /**
     * Caches the four text views in the row's tag so each bind skips findViewById.
     */
    private class ViewHolder {
        private TextView mTextTime;
        private TextView mTextUser;
        private TextView mTextDes;
        private TextView mTextGrade;
    }
}
