/*
 * Shows the profile tab from the login state held in SESSION. onFinishInflate binds the views,
 * applies ThemeCenter text styles, routes every tappable part to the single onClick and creates
 * the profile model. updateUserInfo, orderBindData and setBackVisiable therefore need the view
 * inflated first. updateUserInfo draws the header from SESSION at once and, when logged in,
 * requests the profile; the reply reaches OnHttpResponse, which draws the header again. Taps that
 * need a user send a logged-out user to the login screen, and each screen change casts the context
 * to Activity for its transition.
 */
package module.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import foundation.helper.NoScrollGridView;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.tradecore.activity.OrdersActivity;
import module.user.activity.SettingActivity;
import module.user.activity.UserInformationActivity;
import module.user.activity.UserLoginActivity;
import module.user.adapter.UserInformationAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.SESSION;
import brarilia.model.UserProfileModel;
import brarilia.protocol.EcUserProfileGetApi;
import brarilia.protocol.USER;
import brarilia.protocol.USER_INFORMATION;

/**
 * 个人中心 (root of tab_profile): the user header (avatar, name, signature) or a login prompt,
 * the order shortcuts and the user menu grid (UserInformationAdapter).
 */
public class TabProfileView extends LinearLayout implements View.OnClickListener, HttpApiResponse {

    /**
     * The context this view was built with; finish, toLogin and startScreen cast it to Activity.
     */
    private Context mContext;
    private ImageView mBack;
    private ImageView mSetting;
    private TextView mTitle;
    private View mUserLayout;
    private SimpleDraweeView mAvatar;
    private TextView mName;
    private TextView mSign;
    private NoScrollGridView mMenuGridView;
    private UserInformationAdapter mMenuAdapter;
    /**
     * One list kept for the whole life of the view; orderBindData clears and refills it rather
     * than replacing it.
     */
    private ArrayList<USER_INFORMATION> mMenus = new ArrayList<USER_INFORMATION>();
    /**
     * Created in onFinishInflate; its replies come to OnHttpResponse.
     */
    private UserProfileModel mUserProfileModel;

    public TabProfileView(Context context) {
        this(context, null);
    }

    public TabProfileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabProfileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every lookup needs an id from the profile layout. In a layout missing one of them the
        // lookup yields null and the calls below throw.
        mBack = (ImageView) findViewById(R.id.profile_top_back);
        mTitle = (TextView) findViewById(R.id.profile_top_title);
        mSetting = (ImageView) findViewById(R.id.profile_top_setting);
        mUserLayout = findViewById(R.id.profile_user_layout);
        mAvatar = (SimpleDraweeView) findViewById(R.id.profile_user_avatar);
        mName = (TextView) findViewById(R.id.profile_user_name);
        mSign = (TextView) findViewById(R.id.profile_user_sign);
        mMenuGridView = (NoScrollGridView) findViewById(R.id.profile_menu_gridview);

        // Text sizes and colours are set only once, at inflation, from the current ThemeCenter
        // values.
        mTitle.setTextSize(ThemeCenter.getInstance().getH1Size());
        mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
        mName.setTextSize(ThemeCenter.getInstance().getH2Size());
        mName.setTextColor(ThemeCenter.getInstance().getTextColor());
        mSign.setTextSize(ThemeCenter.getInstance().getH5Size());
        mSign.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

        // All tappable parts share this view's onClick, which tells them apart by view id.
        mBack.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mUserLayout.setOnClickListener(this);
        // The five order shortcuts are looked up only to attach the listener; no field keeps them.
        findViewById(R.id.profile_order_all).setOnClickListener(this);
        findViewById(R.id.profile_order_created).setOnClickListener(this);
        findViewById(R.id.profile_order_paid).setOnClickListener(this);
        findViewById(R.id.profile_order_delivering).setOnClickListener(this);
        findViewById(R.id.profile_order_delivered).setOnClickListener(this);

        // The model is created here, so calling updateUserInfo before inflation finishes would hit
        // a null model.
        mUserProfileModel = new UserProfileModel(mContext);
    }

    /**
     * The back arrow shows only where the profile is a screen of its own (ProfileActivity).
     */
    public void setBackVisiable(boolean visiable) {
        mBack.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the stored user at once and, when logged in, asks the server for the current profile
     * (UserProfileModel writes it to SESSION, then the header is shown again). Logged out shows
     * the login prompt.
     */
    public void updateUserInfo() {
        // The stored profile is shown first, so the header is filled before any reply arrives.
        showUser();
        if (SESSION.getInstance().getIsLogin()) {
            // Only a logged-in user triggers the request; its reply runs showUser again through
            // OnHttpResponse.
            mUserProfileModel.getUserProfile(this);
        }
    }

    /**
     * The order shortcuts and the user menu. Coupons, cash gifts and points are listed only when
     * the server's configuration enables them.
     */
    public void orderBindData() {
        // Clearing first lets repeated calls rebuild the menu without duplicates. For example,
        // with coupons, cash gifts and points all enabled the grid gets 9 entries; with none of
        // them enabled it gets 6.
        mMenus.clear();
        // Entries appear in the order they are added; the third argument is the type string that
        // each entry carries.
        addMenu(ThemeCenter.getInstance().getCurrencyIcon(), R.string.can_use_balance, "my_balance");
        addMenu(ThemeCenter.getInstance().getMemberEmptyIcon(), R.string.my_recommend, "my_recommend");
        if (AppDataCenter.getInstance().isCouponEnable()) {
            addMenu(ThemeCenter.getInstance().getBonusEmptyIcon(), R.string.my_coupons, "my_coupon");
        }
        if (AppDataCenter.getInstance().isCashgiftEnable()) {
            addMenu(ThemeCenter.getInstance().getCapitalEmptyIcon(), R.string.my_cashgift, "my_cashgift");
        }
        if (AppDataCenter.getInstance().isScoreEnable()) {
            addMenu(ThemeCenter.getInstance().getScoreYellowIcon(), R.string.my_score, "my_score");
        }
        addMenu(ThemeCenter.getInstance().getLogisticsIcon(), R.string.profile_address_manager, "address_manager");
        addMenu(ThemeCenter.getInstance().getStoreFavoriteSelIcon(), R.string.profile_my_collect, "my_collect");
        addMenu(ThemeCenter.getInstance().getSysMessageIcon(), R.string.news_center, "news_center");
        addMenu(ThemeCenter.getInstance().getMessageEmptyIcon(), R.string.useing_help, "useing_help");
        // The adapter is built only once, on mMenus; later calls refill that same list and only
        // notify the existing adapter.
        if (mMenuAdapter == null) {
            mMenuAdapter = new UserInformationAdapter(mContext, mMenus);
            mMenuGridView.setAdapter(mMenuAdapter);
        } else {
            mMenuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The title resource is turned into text here with the view's context before it is stored in
     * the entry.
     */
    private void addMenu(android.graphics.Bitmap image, int title, String type) {
        USER_INFORMATION information = new USER_INFORMATION();
        information.image = image;
        information.title = mContext.getString(title);
        information.type = type;
        mMenus.add(information);
    }

    private void showUser() {
        // The logged-in branch rebuilds a USER from the JSON string kept in SESSION. If parsing
        // fails, the stack trace is printed and the header is filled from the USER as it stands.
        if (SESSION.getInstance().getIsLogin()) {
            USER user = new USER();
            try {
                user.fromJson(new JSONObject(SESSION.getInstance().getUserInfo()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The name falls back in order: nickname, then username, then mobile. For example, an
            // empty nickname with username u123 shows u123.
            String name = !TextUtils.isEmpty(user.nickname) ? user.nickname
                    : !TextUtils.isEmpty(user.username) ? user.username : user.mobile;
            mName.setText(name);
            // An empty signature hides its line so that it takes no space.
            if (!TextUtils.isEmpty(user.idiograph)) {
                mSign.setVisibility(View.VISIBLE);
                mSign.setText(user.idiograph);
            } else {
                mSign.setVisibility(View.GONE);
            }
            // Only a null header falls back to the bundled avatar; any other value goes to the
            // image loader.
            String header = SESSION.getInstance().getUserHeader();
            if (header != null) {
                ImageLoaderUtils.getInstance().setImage(mAvatar, header);
            } else {
                mAvatar.setImageResource(R.drawable.f0_personal_center_people);
            }
        } else {
            // When logged out, the name line shows the login hint and the avatar the default
            // picture; a tap on the header then opens the login screen.
            mName.setText(R.string.profile_login_hint);
            mSign.setVisibility(View.GONE);
            mAvatar.setImageResource(R.drawable.f0_personal_center_people);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Only the profile reply redraws the header; replies of other API classes are ignored.
        if (api.getClass() == EcUserProfileGetApi.class) {
            showUser();
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.profile_top_back:
                ((Activity) mContext).finish();
                break;
            case R.id.profile_top_setting:
                startScreen(new Intent(mContext, SettingActivity.class));
                break;
            // The header opens the user's details when logged in, and the login screen otherwise.
            case R.id.profile_user_layout:
                if (SESSION.getInstance().getIsLogin()) {
                    startScreen(new Intent(mContext, UserInformationActivity.class));
                } else {
                    toLogin();
                }
                break;
            // Each shortcut passes the OrdersActivity type named in its case; for example,
            // profile_order_created passes ORDER_TYPE_PAYED and profile_order_delivered passes
            // ORDER_TYPE_EVALUATE.
            case R.id.profile_order_all:
                openOrders(OrdersActivity.ORDER_TYPE_ALL);
                break;
            case R.id.profile_order_created:
                openOrders(OrdersActivity.ORDER_TYPE_PAYED);
                break;
            case R.id.profile_order_paid:
                openOrders(OrdersActivity.ORDER_TYPE_SEND);
                break;
            case R.id.profile_order_delivering:
                openOrders(OrdersActivity.ORDER_TYPE_SHIPPED);
                break;
            case R.id.profile_order_delivered:
                openOrders(OrdersActivity.ORDER_TYPE_EVALUATE);
                break;
        }
    }

    /**
     * The orders need a logged-in user; logged out opens the login screen instead.
     */
    private void openOrders(int orderType) {
        if (!SESSION.getInstance().getIsLogin()) {
            toLogin();
            return;
        }
        // The chosen type travels as the ORDER_TYPE extra of the intent.
        Intent intent = new Intent(mContext, OrdersActivity.class);
        intent.putExtra(OrdersActivity.ORDER_TYPE, orderType);
        startScreen(intent);
    }

    /**
     * The login screen slides in from the bottom, unlike the screens opened through startScreen,
     * which slide in from the right.
     */
    private void toLogin() {
        Intent intent = new Intent(mContext, UserLoginActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
    }

    /**
     * Starts any screen with the slide-in-from-right transition; mContext must be an Activity, or
     * the cast throws.
     */
    private void startScreen(Intent intent) {
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
