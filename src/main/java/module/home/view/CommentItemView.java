/*
 * A comment row that inflates its layout into itself in the constructor and offers setters for the
 * user's avatar, name, time and text, plus the divider line.
 */
package module.home.view;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

public class CommentItemView extends RelativeLayout {
    private SimpleDraweeView mHeader;
    private TextView time;
    private TextView content;
    private TextView userName;
    private View line;


    public CommentItemView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.comment_item1_item1, this, true);
        mHeader = (SimpleDraweeView) findViewById(R.id.comment_item_user_icon);
        time = (TextView) findViewById(R.id.tv_time);
        content = (TextView) findViewById(R.id.content);
        userName = (TextView) findViewById(R.id.comment_item_user_name);
        line = findViewById(R.id.view_comment_line);

    }


    public void setIcon(String url) {
        // The string is parsed into a Uri for the Fresco drawee to load; a null url makes
        // Uri.parse throw.
        mHeader.setImageURI(Uri.parse(url));
    }

    /**
     * Exposes the drawee itself so callers can configure it beyond setting a URI.
     */
    public SimpleDraweeView getIcon() {
        return mHeader;
    }

    public void setTime(String s) {
        time.setText(s);
    }

    public void setContent(String s) {
        content.setText(s);
    }

    public void setUserName(String s) {
        userName.setText(s);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setLIne(int visible) {
        line.setVisibility(visible);
    }

}
