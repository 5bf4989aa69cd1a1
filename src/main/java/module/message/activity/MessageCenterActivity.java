/*
 * Shows a message-center screen whose system and logistics rows each show the latest entry's time
 * and text plus an unread marker. onCreate binds and themes the views and creates a MessageModel.
 * onResume and the reload button check the network, swap between the working and no-network
 * layouts, and ask the model to fetch lists and unread counts. The model reports back through
 * OnHttpResponse, which matches the finished request's class to decide which row to update.
 * Logistics data is requested, and the logistics screen opened, only when the session says the
 * user is logged in.
 */
package module.message.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.sysadex.aiyinsimeng.R;

import foundation.helper.NetUtil;
import foundation.helper.TimeUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.activity.UserLoginActivity;

import brarilia.SESSION;
import brarilia.model.MessageModel;
import brarilia.protocol.ENUM_MESSAGE_TYPE;
import brarilia.protocol.EcMessageCountApi;
import brarilia.protocol.EcMessageOrderListApi;
import brarilia.protocol.EcMessageSystemListApi;
import brarilia.protocol.ORDER_MESSAGE;
import brarilia.protocol.SYSTEM_MESSAGE;

import uikit.component.BaseActivity;

/**
 * 功能：消息中心
 */
public class MessageCenterActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {

    /**
     * Opened on the USER_DATA preferences file in private mode during onCreate.
     */
    public SharedPreferences mShared;
    public SharedPreferences.Editor mEditor;

    private ImageView mBack;
    private TextView mTitle;
    // 未读
    private ImageView mOrderUnread;
    private TextView mOrderText;
    private TextView mOrderTime;
    private TextView mOrderDesc;
    private LinearLayout mOrderView;
    private ImageView mMessageUnread;
    private TextView mMessageText;
    private TextView mMessageTime;
    private TextView mMessageDesc;
    private LinearLayout mMessageView;
    private ImageView mStoreUnread;
    private TextView mStoreText;
    private TextView mStoreTime;
    private TextView mStoreDesc;
    private LinearLayout mStoreView;
    private ImageView mMessageImg;
    private ImageView mOrderImg;
    private ImageView mStoreImg;
    /**
     * Holds the fetched lists and counts. It is given this activity at creation, and each request
     * also passes this activity as the HttpApiResponse callback, so results arrive in
     * OnHttpResponse.
     */
    private MessageModel mMessageModel;

    /**
     * onResume and the reload handler make exactly one of these visible: the working layout when
     * the network check passes, otherwise the no-network layout with its reload button.
     */
    private View mWorkLayout;
    private View mNonetLayout;

    private TextView mReload;

    /**
     * View.setBackground, used for the reload button below, exists only from API 16 (Jelly Bean),
     * which this annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_center);
        mShared = getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
        mEditor = mShared.edit();
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mOrderUnread = (ImageView) findViewById(R.id.message_center_order_unread);
        mOrderText = (TextView) findViewById(R.id.message_center_order_text);
        mOrderTime = (TextView) findViewById(R.id.message_center_order_time);
        mOrderDesc = (TextView) findViewById(R.id.message_center_order_desc);
        mOrderView = (LinearLayout) findViewById(R.id.message_center_order_view);
        mMessageUnread = (ImageView) findViewById(R.id.message_center_message_unread);
        mMessageText = (TextView) findViewById(R.id.message_center_message_text);
        mMessageTime = (TextView) findViewById(R.id.message_center_message_time);
        mMessageDesc = (TextView) findViewById(R.id.message_center_message_desc);
        mMessageView = (LinearLayout) findViewById(R.id.message_center_message_view);
        mStoreUnread = (ImageView) findViewById(R.id.message_center_store_unread);
        mStoreText = (TextView) findViewById(R.id.message_center_store_text);
        mStoreTime = (TextView) findViewById(R.id.message_center_store_time);
        mStoreDesc = (TextView) findViewById(R.id.message_center_store_desc);
        mStoreView = (LinearLayout) findViewById(R.id.message_center_store_view);
        mMessageImg = (ImageView) findViewById(R.id.message_center_message_img);
        mOrderImg = (ImageView) findViewById(R.id.message_center_order_img);
        mStoreImg = (ImageView) findViewById(R.id.message_center_store_img);
        mWorkLayout = findViewById(R.id.message_work_layout);
        mNonetLayout = findViewById(R.id.no_network);
        mReload = (TextView) findViewById(R.id.not_network_reload);
        mOrderText.setTextSize(ThemeCenter.getInstance().getH3Size());
        mOrderTime.setTextSize(ThemeCenter.getInstance().getH5Size());
        mOrderDesc.setTextSize(ThemeCenter.getInstance().getH5Size());
        mOrderText.setTextColor(ThemeCenter.getInstance().getTextColor());
        mOrderTime.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mOrderDesc.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mMessageText.setTextSize(ThemeCenter.getInstance().getH3Size());
        mMessageTime.setTextSize(ThemeCenter.getInstance().getH5Size());
        mMessageDesc.setTextSize(ThemeCenter.getInstance().getH5Size());
        mMessageText.setTextColor(ThemeCenter.getInstance().getTextColor());
        mMessageTime.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mMessageDesc.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mStoreText.setTextSize(ThemeCenter.getInstance().getH3Size());
        mStoreTime.setTextSize(ThemeCenter.getInstance().getH5Size());
        mStoreDesc.setTextSize(ThemeCenter.getInstance().getH5Size());
        mStoreText.setTextColor(ThemeCenter.getInstance().getTextColor());
        mStoreTime.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mStoreDesc.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        // Reload button background: a solid shape in the theme's primary colour with rounded
        // corners of radius 8. GradientDrawable takes the radius in pixels, so it does not scale
        // with screen density.
        int roundRadius = 8;
        int color = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setCornerRadius(roundRadius);
        mReload.setBackground(gd);
        mOrderImg.setImageBitmap(ThemeCenter.getInstance().getLogisticsIcon());
        mMessageImg.setImageBitmap(ThemeCenter.getInstance().getSysMessageIcon());
        mTitle.setText(getResources().getString(R.string.news_center));
        mBack.setOnClickListener(this);
        mOrderView.setOnClickListener(this);
        mMessageView.setOnClickListener(this);
        mStoreView.setOnClickListener(this);
        mReload.setOnClickListener(this);
        // Placeholder text, shown until a list response arrives. It is also kept when a list comes
        // back empty, or for logistics when the user is not logged in and no request is made.
        mMessageDesc.setText(getResources().getString(R.string.no_information));
        mOrderDesc.setText(getResources().getString(R.string.no_information));
        mMessageModel = new MessageModel(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (NetUtil.checkNet(this)) {
            mWorkLayout.setVisibility(View.VISIBLE);
            mNonetLayout.setVisibility(View.GONE);
            mMessageModel.systemMessageList(this);
            mMessageModel.systemMessageUnread(this);
            // Without a login, neither the logistics list nor its count is requested. That row
            // keeps its placeholder, and its marker keeps the layout's visibility.
            if (SESSION.getInstance().getIsLogin()) {
                mMessageModel.logisticsMessageList(this);
                mMessageModel.logisticsMessagesUnread(this);
            }
        } else {
            mWorkLayout.setVisibility(View.GONE);
            mNonetLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            // Logistics row: a logged-out user is sent to the login screen with the
            // push_buttom_in/out animations instead of the list. The login is checked again here
            // because the session may have changed since onResume.
            case R.id.message_center_order_view: {
                if (!SESSION.getInstance().getIsLogin()) {
                    intent = new Intent(this, UserLoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                }
                else {
                    intent = new Intent(this, LogisticsMessageListActivity.class);
                    startActivity(intent);
                }
                break;
            }
            // System messages open without a login check, matching onResume, which fetches them
            // regardless of login.
            case R.id.message_center_message_view: {
                intent = new Intent(this, MessageListActivity.class);
                startActivity(intent);
                break;
            }
            // Repeats the onResume loading steps so the user can retry without leaving the screen.
            // Keep both copies in step when changing what is fetched.
            case R.id.not_network_reload:
                if (NetUtil.checkNet(this)) {
                    mWorkLayout.setVisibility(View.VISIBLE);
                    mNonetLayout.setVisibility(View.GONE);
                    mMessageModel.systemMessageList(this);
                    mMessageModel.systemMessageUnread(this);
                    if (SESSION.getInstance().getIsLogin()) {
                        mMessageModel.logisticsMessageList(this);
                        mMessageModel.logisticsMessagesUnread(this);
                    }
                } else {
                    mWorkLayout.setVisibility(View.GONE);
                    mNonetLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcMessageSystemListApi.class) {
            if (mMessageModel.systemMessages.size() > 0) {
                SYSTEM_MESSAGE message = mMessageModel.systemMessages.get(0);
                mMessageTime.setText(TimeUtil.getChatTime(message.created_at));
                mMessageDesc.setText(message.content);
            } else {
                mMessageDesc.setText(getResources().getString(R.string.no_information));
            }
        } else if (api.getClass() == EcMessageOrderListApi.class) {
            if (mMessageModel.logisticsMessages.size() > 0) {
                ORDER_MESSAGE message = mMessageModel.logisticsMessages.get(0);
                mOrderTime.setText(TimeUtil.getChatTime(message.created_at));
                mOrderDesc.setText(message.content);
            } else {
                mOrderDesc.setText(getResources().getString(R.string.no_information));
            }
        } else if (api.getClass() == EcMessageCountApi.class) {
            // Both unread counts come back through the same API class, so the request's type
            // field, compared against the ENUM_MESSAGE_TYPE values, tells which marker to update.
            // For example, a SYSTEM response with systemCount 3 shows the system marker, and with
            // 0 hides it. A type matching neither leaves both markers unchanged.
            if (((EcMessageCountApi) api).request.type == ENUM_MESSAGE_TYPE.SYSTEM.value()) {
                if (mMessageModel.systemCount > 0) {
                    mMessageUnread.setVisibility(View.VISIBLE);
                } else {
                    mMessageUnread.setVisibility(View.GONE);
                }
            } else if (((EcMessageCountApi) api).request.type == ENUM_MESSAGE_TYPE.ORDER.value()) {
                if (mMessageModel.logisticsCount > 0) {
                    mOrderUnread.setVisibility(View.VISIBLE);
                } else {
                    mOrderUnread.setVisibility(View.GONE);
                }
            }
        }
    }
}
