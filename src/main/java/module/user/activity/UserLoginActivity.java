/*
 * Runs the sign-in screen for mobile number and password, and hands third-party sign-in to
 * OtherLoginView. initView sets up the views and turns options on or off from AppDataCenter flags.
 * userLogin checks the input and calls UserSigninModel.signin, and OnHttpResponse handles the
 * reply: it stores the response in a field, saves the profile to MySelfInfo and starts the
 * live-SDK login through LoginHelper. loginSucc reads that same field to set the avatar and
 * nickname, post UPDATEUSER, close the screen and open the deep link or the mobile binding screen.
 * The activity is an EventBus subscriber from onCreate until onDestroy.
 */
package module.user.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.sysadex.aiyinsimeng.R;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.CustomMessageConstant;
import module.home.activity.MainActivity;
import module.tencent.helper.LoginHelper;
import module.tencent.model.MySelfInfo;
import module.tencent.view.LoginView;
import module.user.utils.TextWatcherAdapter;
import module.user.utils.ViewUtils;
import module.user.view.OtherLoginView;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.UserSigninModel;
import brarilia.protocol.EcAuthSigninApi;
import brarilia.protocol.EcAuthSigninResponse;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener,HttpApiResponse,
        CompoundButton.OnCheckedChangeListener,LoginView {
	
	/**
	 * Intent extra key for a deep link, which goes to OtherLoginView, opens after a successful
	 * login and is passed on to UserMobileBindActivity.
	 */
	public static final String LINK = "link";
	private String mLink;
    
	private ImageView mBack, mPwdMask;
	private TextView mFindPassword;
	private EditText mUserName;
	private EditText mPassword;
	private Button mLoginBtn;
	private LinearLayout mOtherLogin_ll;
	private OtherLoginView mOtherLoginView;
	private TextView mOtherLogin_title;
	private UserSigninModel mLoginModel;
	private CheckBox mAgree;
	
	/**
	 * Intent extra key; when true, finish goes back to MainActivity instead of only closing.
	 */
	public final static String NEED_LOGIN = "needLogin";
	private boolean mNeedLogin;
	
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The guard registers this instance at most once; onDestroy does the matching unregister.
		if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
		setContentView(R.layout.activity_user_login_tszj);
		mLink = getIntent().getStringExtra(LINK);
		initView();
		mNeedLogin = getIntent().getBooleanExtra(NEED_LOGIN, false);
	}
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView()
    {
    	// Both the model and signin receive this activity, which implements HttpApiResponse, so
    	// the sign-in reply is handled in OnHttpResponse.
    	mLoginModel = new UserSigninModel(this);
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mAgree = (CheckBox) findViewById(com.tencent.livesdk.R.id.checkbox);
		mPwdMask = (ImageView) findViewById(R.id.iv_pwd_mask);
		mUserName = (EditText) findViewById(R.id.user_login_username_email_phone);
		mPassword = (EditText) findViewById(R.id.user_login_password);
		mLoginBtn = (Button) findViewById(R.id.user_login_btn);
		mFindPassword = (TextView) findViewById(R.id.user_login_find_password);
		
	    mOtherLogin_ll = (LinearLayout) findViewById(R.id.other_login_ll);
	    mOtherLogin_title = (TextView)findViewById(R.id.other_login_title);
	    
	    // Both fields share one watcher, so an edit in either one re-evaluates setButtonState.
	    // mWatchAdapter is set by a field initializer, so it already exists when onCreate gets
	    // here.
	    mUserName.addTextChangedListener(mWatchAdapter);
		mPassword.addTextChangedListener(mWatchAdapter);
		mAgree.setOnCheckedChangeListener(this);
		findViewById(R.id.tv_license).setOnClickListener(this);
	    
		mOtherLoginView = (OtherLoginView) findViewById(R.id.other_login_view);
		mOtherLoginView.setVisibility(View.VISIBLE);
		// The row shows when at least one of WeChat, Weibo or QQ sign-in is enabled; INVISIBLE
		// keeps its space in the layout.
		if(AppDataCenter.getInstance().isWeChatSigninEnable() || AppDataCenter.getInstance().isWeibosigninEnable() 
				|| AppDataCenter.getInstance().isQQSigninEnable())
		{
			mOtherLogin_ll.setVisibility(View.VISIBLE);
		}
		else
		{
			mOtherLogin_ll.setVisibility(View.INVISIBLE);
		}
		mBack.setOnClickListener(this);
		mLoginBtn.setOnClickListener(this);
		findViewById(R.id.iv_pwd_mask).setOnClickListener(this);
		findViewById(R.id.user_login_register).setOnClickListener(this);
		mFindPassword.setOnClickListener(this);
		mOtherLoginView.bindData(getIntent(), true, mLink, this);
		
		// The hint follows the enabled modes: mobile and default together give username_mobile,
		// mobile alone gives mobile, and default alone gives username_email. With neither, the
		// layout's own hint stays.
		if(AppDataCenter.getInstance().isMobileSigninEnable() && AppDataCenter.getInstance().isDefaultSigninEnable())
		{
			mUserName.setHint(getResources().getString(R.string.username_mobile));
		}
		else if(AppDataCenter.getInstance().isMobileSigninEnable())
		{
			mUserName.setHint(getResources().getString(R.string.mobile));
		}
		else if(AppDataCenter.getInstance().isDefaultSigninEnable())
		{
			mUserName.setHint(getResources().getString(R.string.username_email));
		}
		
		// The register link stays only when mobile sign-up is enabled.
		if(!AppDataCenter.getInstance().isMobileSignupEnable())
		{
			findViewById(R.id.user_login_register).setVisibility(View.GONE);
		}
		// Find-password is hidden only when mobile and default recovery are both disabled.
		if(!AppDataCenter.getInstance().isMobileFindpassEnable() && !AppDataCenter.getInstance().isDefaultFindpassEnable())
		{
			mFindPassword.setVisibility(View.GONE);
		}
		
		// LoginHelper gets this activity for both arguments; the activity implements LoginView,
		// whose callbacks are loginSucc and loginFail.
		loginHelper = new LoginHelper(this, this);
    }
    
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Third-party sign-in results that arrive as a new intent or an activity result go to
        // OtherLoginView, which runs that flow.
        mOtherLoginView.WeixinhandleIntent(intent);
    }
	
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mOtherLoginView.activityResult(requestCode, resultCode, data);
    }

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.user_login_btn:
				userLogin();
				break;
			case R.id.user_login_find_password:
				Intent intent = new Intent(this, UserFindPasswordActivity.class);
				startActivity(intent);
				break;
			case R.id.user_top_view_back:
				finish();
				break;
			case R.id.user_login_register:
				intent = new Intent(this, UserRegisterActivity.class);
				startActivity(intent);
				break;
			case R.id.iv_pwd_mask:
				// showOrHide toggles the password field's masking, and its boolean result sets the
				// eye icon's selected state.
				mPwdMask.setSelected(ViewUtils.showOrHide(mPassword));
				break;
			case R.id.tv_license:
				String url = AppDataCenter.getInstance().getTermsUrl();
				DeepLinkingUtils.openURL(this, url, false);
				break;
		}
	}
	
	/**
	 * Checks run in order and stop at the first failure, putting focus on that field: empty name,
	 * a name that fails Utils.isMobile, then a password outside 6 to 20 characters. For example, a
	 * 5-character password is rejected, 6 and 20 pass, and 21 is rejected. Only input that passes
	 * every check reaches signin, which shows a pending_login progress dialog.
	 */
	private void userLogin()
	{
		String userName = mUserName.getText().toString();
		String pwd = mPassword.getText().toString();
		
		if(userName==null || userName.length() == 0)
    	{
    		ToastUtil.toastShow(this, R.string.username_mobile);
    		mUserName.requestFocus();
    	}
    	else if (!Utils.isMobile(userName)) {
            ToastUtil.toastShow(this, "请您输入正确的手机号");
            mUserName.requestFocus();
        }
    	else if(pwd==null || pwd.length() == 0)
    	{
    		ToastUtil.toastShow(this, R.string.input_password_byrule);
    		mPassword.requestFocus();
    	}
    	else if(pwd.length() < 6)
    	{
    		ToastUtil.toastShow(this, R.string.input_password_byrule);
    		mPassword.requestFocus();
    	}
    	else if(pwd.length() > 20)
    	{
    		ToastUtil.toastShow(this, R.string.input_password_byrule);
    		mPassword.requestFocus();
    	}
    	else
    	{
    		mLoginModel.signin(this,userName,pwd,MyProgressDialog.getProgressDialog(this, getResources().getString(R.string.pending_login)));
    	}
	}
	
	public void OnHttpResponse(HttpApi api) {
		if(api.getClass() == EcAuthSigninApi.class)
		{
			// loginSucc reads user data from this field, so it must be set before that callback
			// runs.
			response = ((EcAuthSigninApi)api).response;
			if (null != response) {

				// The id saved in MySelfInfo and used for the live login is the typed user name,
				// not a value from the response; the signature is liveUsersig.
				final String uid = mUserName.getText().toString();
				final String sig = response.liveUsersig;
				MySelfInfo.getInstance().setId(uid);
				MySelfInfo.getInstance().setUserSig(sig);
				MySelfInfo.getInstance().setToken(response.liveToken);
				MySelfInfo.getInstance().setAvatar(response.user.headimgurl);
				MySelfInfo.getInstance().setNickName(response.user.nickname);
				MySelfInfo.getInstance().setSign(response.user.idiograph);
				// The profile is cached before iLiveLogin starts, so it is kept even if that login
				// then fails.
				MySelfInfo.getInstance().writeToCache(this);
				loginHelper.iLiveLogin(uid,sig);
			}
		}

	}
	@Override
	public void loginSucc() {
		// The avatar and nickname updates are asynchronous; their callbacks only print, and the
		// code below goes on without waiting for them.
		TIMFriendshipManager.getInstance().setFaceUrl(response.user.headimgurl, new TIMCallBack() {// 设置自己的头像
			@Override
			public void onError(int i, String s) {
				System.out.println("设置失败成功");
			}

			@Override
			public void onSuccess() {
				System.out.println("设置头像成功");
			}
		});
		TIMFriendshipManager.getInstance().setNickName(response.user.nickname, new TIMCallBack() {// 设置自己的昵称
			@Override
			public void onError(int i, String s) {
				System.out.println("设置昵称失败");
			}

			@Override
			public void onSuccess() {
				System.out.println("设置昵称成功");
			}
		});
		ToastUtil.toastShow(this, getResources().getString(R.string.login_success));
		Message msgUpdate = new Message();
		msgUpdate.what = CustomMessageConstant.UPDATEUSER;
		EventBus.getDefault().post(msgUpdate);
		// finish runs first, so with mNeedLogin set, MainActivity starts before the deep link and
		// the binding screen, which this finishing activity launches afterwards.
		this.finish();
		if(!TextUtils.isEmpty(mLink))
		{
			DeepLinkingUtils.showDeepLinking(this, mLink);
		}
		// When IsCompleted is false, the user goes to UserMobileBindActivity with the same deep
		// link under LINK.
		if(!response.user.IsCompleted())
		{
			Intent intent = new Intent(this,UserMobileBindActivity.class);
			intent.putExtra(LINK, mLink);
			this.startActivity(intent);
		}
	}

	@Override
	public void loginFail(String moduleName,int errCode, String errMsg) {

	}

	@Override
	public void finish() {
		super.finish();
		closeKeyBoard();
		if(mNeedLogin)
		{
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		else
		{
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
	}
	
	public void onEvent(Object event) {
        // Every event posted to this subscriber must be a Message. Only WEIXIN_LOGIN is acted on,
        // and its obj must be a String code.
        Message msg = (Message) event;
        if (msg.what == CustomMessageConstant.WEIXIN_LOGIN) {
            String codeStr = (String)msg.obj;
            mOtherLoginView.event(codeStr);
        }
    }
	@Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
	
	private TextWatcherAdapter mWatchAdapter = new TextWatcherAdapter() {
		@Override
		public void afterTextChanged(Editable s) {
			setButtonState();
		}
	};
	/**
	 * 关闭键盘
	 */
	public void closeKeyBoard()
	{
		mUserName.clearFocus();
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(mUserName.getWindowToken(), 0);
	}
	private LoginHelper loginHelper;
	/**
	 * Set in OnHttpResponse and read in loginSucc; it stays null until a sign-in reply carries a
	 * response.
	 */
	private EcAuthSigninResponse response;

	@Override
    protected void onResume() {
        super.onResume();
        // Paired with onFragmentEnd in onPause under the same "/signin" name, so page tracking
        // covers the visible time.
        LeancloudUtil.onFragmentStart("/signin");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/signin");
        
    }
    
    public void setOtherLoginViewGone()
    {
    	// INVISIBLE hides the other-login row but keeps its space in the layout.
    	mOtherLogin_ll.setVisibility(View.INVISIBLE);
    	
    }
	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		setButtonState();
	}

	private void setButtonState(){
		// Runs from the text watcher and onCheckedChanged. The button is enabled only when both
		// fields are non-empty and the agreement box is checked; for example, a filled form with
		// the box unchecked stays disabled.
		if (!TextUtils.isEmpty(mPassword.getText()) && !TextUtils.isEmpty(mUserName.getText()) && mAgree.isChecked())
			mLoginBtn.setEnabled(true);
		else mLoginBtn.setEnabled(false);
	}
}
