/*
 * A home-page bar showing the signed-in user's avatar and greeting, or a login prompt.
 * onFinishInflate finds the two children, styles the name from ThemeCenter and binds the session.
 * onWindowVisibilityChanged rebinds whenever the window becomes visible. onClick checks the
 * session again and either posts OPEN_PROFILE on the EventBus or starts UserLoginActivity with a
 * slide-up transition.
 */
package module.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;

import module.ImageLoaderUtils;
import module.brarilia.CustomMessageConstant;
import module.user.activity.UserLoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.SESSION;
import brarilia.protocol.USER;

/**
 * 首页用户条: the signed-in user's avatar and a greeting, or a login prompt. A tap opens the
 * profile tab (10030) or, logged out, the login screen. It reads the session each time its window
 * becomes visible, so it follows a login or logout made on another screen.
 */
public class HomeUserItemView extends LinearLayout implements View.OnClickListener {

    /**
     * The context is kept for strings and for starting screens; onClick casts it to Activity, so
     * the view must sit in an activity.
     */
    private Context mContext;
    private SimpleDraweeView mAvatar;
    private TextView mName;

    public HomeUserItemView(Context context) {
        this(context, null);
    }

    public HomeUserItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so mContext is always set.
     */
    public HomeUserItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAvatar = (SimpleDraweeView) findViewById(R.id.home_user_item_avatar);
        mName = (TextView) findViewById(R.id.home_user_item_name);
        mName.setTextSize(ThemeCenter.getInstance().getH3Size());
        mName.setTextColor(ThemeCenter.getInstance().getTextColor());
        setOnClickListener(this);
        // The children are bound here, after inflation, because bindUser needs mAvatar and mName.
        bindUser();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only becoming visible triggers a rebind; hiding does nothing.
        if (visibility == View.VISIBLE) {
            bindUser();
        }
    }

    private void bindUser() {
        if (SESSION.getInstance().getIsLogin()) {
            USER user = new USER();
            try {
                // If parsing fails, the stack trace is printed and the user keeps its empty
                // fields, so name may end up null.
                user.fromJson(new JSONObject(SESSION.getInstance().getUserInfo()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The first non-empty value wins: nickname, then username, then mobile. For example,
            // an empty nickname with username "abc" gives "abc".
            String name = !TextUtils.isEmpty(user.nickname) ? user.nickname
                    : !TextUtils.isEmpty(user.username) ? user.username : user.mobile;
            // A null name becomes an empty string in the greeting.
            mName.setText(mContext.getString(R.string.home_user_hello, name == null ? "" : name));
            String header = SESSION.getInstance().getUserHeader();
            // Without a stored header URL, the default person picture shows.
            if (header != null) {
                ImageLoaderUtils.getInstance().setImage(mAvatar, header);
            } else {
                mAvatar.setImageResource(R.drawable.f0_personal_center_people);
            }
        } else {
            mName.setText(R.string.home_user_login);
            mAvatar.setImageResource(R.drawable.f0_personal_center_people);
        }
    }

    @Override
    public void onClick(View v) {
        if (SESSION.getInstance().getIsLogin()) {
            Message msg = new Message();
            // Logged in: a message with OPEN_PROFILE is posted, and whichever subscriber handles
            // it opens the profile.
            msg.what = CustomMessageConstant.OPEN_PROFILE;
            EventBus.getDefault().post(msg);
        } else {
            Intent intent = new Intent(mContext, UserLoginActivity.class);
            // Logged out: the login screen opens instead.
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        }
    }
}
