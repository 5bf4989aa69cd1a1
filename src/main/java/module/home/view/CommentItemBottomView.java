/*
 * A row that inflates the comment bottom layout into itself and lets callers write and read the
 * text of its single TextView.
 */
package module.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysadex.aiyinsimeng.R;

public class CommentItemBottomView extends RelativeLayout {
    private TextView tvStr;

    public CommentItemBottomView(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.comment_item_bottom, this, true);
        tvStr = (TextView) findViewById(R.id.tv_str);


    }

    public void setStr(String str) {
        tvStr.setText(str);
    }

    public String getStr() {
        // Returns the text currently shown, converted to a plain String.
        return tvStr.getText().toString();
    }
}
