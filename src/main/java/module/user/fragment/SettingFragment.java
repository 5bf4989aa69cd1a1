/*
 * Builds the settings screen: two switches saved under the SharedPreferences keys isHD and isPush,
 * the size of the image cache folder with a clear action, the app version, and links to the
 * profile, account security and about screens. Logout goes from a confirm dialog to
 * LoginHelper.iLiveLogout, which answers through the LogoutView methods logoutSucc or logoutFail.
 * On success the session, cart selection and self info are cleared, the login screen opens, and an
 * UPDATEUSER message is posted. onResume and onPause report page start and end to LeancloudUtil.
 */
package module.user.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;
import appcore.utility.AppStoragePath;
import appcore.utility.EnviromentConfig;
import appcore.utility.UserAppConst;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;

import java.io.File;

import module.brarilia.CustomMessageConstant;
import module.home.activity_tszj.AccountSecurityActivity;
import module.tencent.helper.LoginHelper;
import module.tencent.model.MySelfInfo;
import module.tencent.view.LogoutView;
import module.tradecore.model.CartDataCenter;
import module.user.activity.AboutActivity;
import module.user.activity.UserLoginActivity;
import module.user.utils.GetFileSize;

import shared_service.leancloud.LeancloudUtil;

import brarilia.SESSION;

import uikit.component.MyDialog;
import uikit.component.ToastUtil;
import uikit.component.UISwitchButton;

public class SettingFragment extends Fragment implements View.OnClickListener,LogoutView {

    private ImageView mBack;                     // 返回
    private TextView mTitle;                    // 标题
    private TextView mHd_title;                 // 流量控制标题
    private TextView mNews_title;               // 消息推送标题
    private TextView mCache_title;              // 清除缓存标题
    private TextView mCacheSize;                // 缓存大小
    private TextView mAbout_title;              // 关于本app的标题
    private TextView mTextVersion;              // 版本号
    private Button mExit;                       // 退出登录
    private View mView;
    private View mTurnJD;                      //切换京东入口
    /**
     * Opens UserAppConst.USER_DATA in private mode; mEditor is a single editor shared by both
     * switch listeners.
     */
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    private UISwitchButton mSwitchHD;                // 是否开启高清流量
    private UISwitchButton mSwitchNews;              // 是否接收消息推送
    private RelativeLayout mEditUserInfo, mCache_more, mAbout_more,mSafe;
    /**
     * Created at the end of onCreateView with this fragment as its LogoutView, before any exit
     * dialog can be confirmed.
     */
    private LoginHelper loginHelper;                 //iLive接口登出
    private boolean mHasBack = true;

    /**
     * Takes effect only before onCreateView, which reads mHasBack once.
     */
    public void hasBack(boolean hasBack) {
        this.mHasBack = hasBack;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_setting, null);
        // Makes the root clickable, even with a null listener, so touches do not reach views
        // behind this fragment.
        mView.setOnClickListener(null);
        mShared = getActivity().getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
        mEditor = mShared.edit();
        mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
        mHd_title = (TextView) mView.findViewById(R.id.hd_layout_title);

        mNews_title = (TextView) mView.findViewById(R.id.news_layout_title);
        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);

        mExit = (Button) mView.findViewById(R.id.user_exit_btn);
        mCacheSize = (TextView) mView.findViewById(R.id.setting_cache);
        mCache_title = (TextView) mView.findViewById(R.id.setting_cache_title);
        //切换入口
        mTurnJD= mView.findViewById(R.id.turn_jd);
        mAbout_title = (TextView) mView.findViewById(R.id.about_ecx_title);
        mCache_more = (RelativeLayout) mView.findViewById(R.id.setting_cache_more);
        mEditUserInfo = (RelativeLayout) mView.findViewById(R.id.rl_edit_userinfo);
        mAbout_more = (RelativeLayout) mView.findViewById(R.id.about_ecx_more);
        mSwitchHD = (UISwitchButton) mView.findViewById(R.id.setting_switch_hd);
        mSwitchNews = (UISwitchButton) mView.findViewById(R.id.setting_switch_news);
        mSafe = (RelativeLayout) mView.findViewById(R.id.rl_save);
        mTextVersion = (TextView) mView.findViewById(R.id.about_ecx_version);

        if (!mHasBack) {
            mBack.setVisibility(View.GONE);
        }
        // Text sizes and colors are read from ThemeCenter once, when the view is built.
        mHd_title.setTextSize(ThemeCenter.getInstance().getH2Size());
        mHd_title.setTextColor(ThemeCenter.getInstance().getTextColor());

        mNews_title.setTextSize(ThemeCenter.getInstance().getH2Size());
        mNews_title.setTextColor(ThemeCenter.getInstance().getTextColor());

        mCache_title.setTextSize(ThemeCenter.getInstance().getH2Size());
        mCache_title.setTextColor(ThemeCenter.getInstance().getTextColor());

        mCacheSize.setTextSize(ThemeCenter.getInstance().getH3Size());
        mCacheSize.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

        mAbout_title.setTextSize(ThemeCenter.getInstance().getH2Size());
        mAbout_title.setTextColor(ThemeCenter.getInstance().getTextColor());

        mTextVersion.setTextSize(ThemeCenter.getInstance().getH3Size());
        mTextVersion.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

        /**
         * 设置 高清流量  是否打开
         */
        mSwitchHD.setChecked(mShared.getBoolean("isHD", true));
        // Both switches default to on when the key was never written; each listener is attached
        // after setChecked, so restoring the stored value does not write it back.
        mSwitchHD.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mEditor.putBoolean("isHD", isChecked);
                // commit writes synchronously and returns only after the save, so each toggle is
                // stored at once.
                mEditor.commit();
            }
        });

        /**
         * 设置 消息推送 是否打开
         */
        mSwitchNews.setChecked(mShared.getBoolean("isPush", true));
        mSwitchNews.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mEditor.putBoolean("isPush", isChecked);
                mEditor.commit();
            }
        });

        // 触发事件绑定
        mBack.setOnClickListener(this);
        mExit.setOnClickListener(this);
        mCache_more.setOnClickListener(this);
        mAbout_more.setOnClickListener(this);
        mTurnJD.setOnClickListener(this);
        mEditUserInfo.setOnClickListener(this);
        mSafe.setOnClickListener(this);
        /**
         * 初始化标题
         */
        mTitle.setText(R.string.setting);

        /**
         * 初始化缓存大小 并且显示在控件上
         */
        if ( getCacheSize().length() == 0 ) {
            // An empty string means getCacheSize failed, since it returns "" on any exception, and
            // the label then shows 0.00M. getCacheSize runs twice here and scans the folder each
            // time.
            mCacheSize.setText( "0.00M" );
        } else {
            mCacheSize.setText( getCacheSize() );
        }

        /**
         * 初始化版本信息
         */
        mTextVersion.setText( "v" + EnviromentConfig.getVerName( getContext() ) );
        /**
         * 根据判断  决定退出登录可以不可见
         */
        if ( !SESSION.getInstance().getIsLogin() ) {
            // Shown only for a logged-in session; this is decided once, when the view is built.
            mExit.setVisibility( View.GONE );
        } else {
            mExit.setVisibility( View.VISIBLE );
        }

        // 退出登录iLive功能
        loginHelper = new LoginHelper(getContext(), this);

        return mView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
            case R.id.rl_edit_userinfo:
                DeepLinkingUtils.gotoPrifile(getContext(),null,false);
                break;
            case R.id.rl_save:
                // Account security needs a session; a guest goes to the login screen with the
                // bottom slide animation instead.
                if (SESSION.getInstance().getIsLogin()) {
                    getActivity().startActivity(new Intent(getActivity(), AccountSecurityActivity.class));
                } else {
                    Intent intentLogin = new Intent(getActivity(), UserLoginActivity.class);
                    getActivity().startActivity(intentLogin);
                    getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                }
                break;
            case R.id.setting_cache_more:   // 清除缓存
                // The dialog opens only when the size could be read; if it could not, the empty
                // string makes the tap do nothing.
                if ( !TextUtils.isEmpty( getCacheSize() ) ) {
                   showClearDialog();
                }
                break;
            case R.id.about_ecx_more:       // 关于
                startActivity( new Intent( getActivity(), AboutActivity.class ) );
                break;
            case R.id.user_exit_btn:        // 退出登录
                showMyDialog();
                break;
        }
    }

    private void showClearDialog() {
        // The dialog needs an Activity context, so taps that arrive after detach are dropped.
        if(getActivity() == null){
            return;
        }
       final MyDialog mDialog = new MyDialog(getActivity(),getResources().getString(R.string.confirm_clear_cache));
        mDialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                File file = new File(AppStoragePath.getFrescoCachePath(getActivity()));
                // The size in the toast is measured before the delete below; in the reverse order
                // it would show the emptied folder.
                ToastUtil.toastShow(getActivity(), getResources().getString(R.string.cleared_cache) + getCacheSize());
                GetFileSize.delete(file);
                // The label is reset without measuring the folder again.
                mCacheSize.setText("0.00M");
            }
        });
        mDialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * 获取缓存大小并格式化
     *
     * @return 格式化后的大小，出错时为空串
     */
    private String getCacheSize() {
        // Stays empty if any step throws, which callers read as an unknown size.
        String cache = "";
        try{
            File file = new File(AppStoragePath.getFrescoCachePath(getActivity()));
            // 如果不存在，创建路径
            if (!file.exists()) {
                // Reading the size also creates the cache folder if it is missing, so it exists
                // afterwards.
                file.mkdirs();
            }
            // 获取大小
            long fileSize = 0;
            // Folders and single files use different GetFileSize helpers; after mkdirs the folder
            // branch is the usual one.
            if (file.isDirectory()) {
                fileSize = GetFileSize.getFileSize(file);
            } else {
                fileSize = GetFileSize.getFileSizes(file);
            }
            cache = GetFileSize.FormetFileSize(fileSize);
        }catch (Exception e){
            e.printStackTrace();
        }
        return cache;
    }

    // 点击退出
    private void showMyDialog() {
        // Same guard as showClearDialog: no host activity means no dialog.
        if(getActivity() == null){
            return;
        }
        final MyDialog mDialog = new MyDialog(getActivity(),getResources().getString(R.string.confirm_exit));
        mDialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The result comes later through logoutSucc or logoutFail; the dialog closes right
               // after the call.
               loginHelper.iLiveLogout();
                mDialog.dismiss();
            }
        });
        mDialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    @Override
    public void logoutSucc() {
        // Local state is cleared before moving on, so the login screen starts with no session.
        SESSION.getInstance().clear();
        CartDataCenter.getInstance().clearSelect();
        MySelfInfo.getInstance().clearCache(getActivity());
        // finish only schedules the activity's end, so getActivity still returns the host for the
        // intent and transition below.
        getActivity().finish();
        Intent intent = new Intent(getActivity(), UserLoginActivity.class);
        intent.putExtra(UserLoginActivity.NEED_LOGIN, true);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        Message msg = new Message();
        msg.what = CustomMessageConstant.UPDATEUSER;
        // Broadcasts UPDATEUSER on EventBus before the profile data is cleared.
        EventBus.getDefault().post(msg);
        AppDataCenter.getInstance().clearProfileData();
    }

    @Override
    public void logoutFail() {
        // Only a toast is shown; the session stays as it was, so the user can try again.
        ToastUtil.toastShow(getContext(), "退出失败，请重试");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onFragmentEnd in onPause under the same "/setting" path, so each visible
        // period is reported as one start and one end.
        LeancloudUtil.onFragmentStart("/setting");
    }

    @Override
    public void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/setting");
    }
}
