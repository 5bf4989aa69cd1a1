/*
 * Hosts the app's main screen and acts as the hub for push, config, theme and scan events.
 * onCreate reads the session user, requests config info, sets up LeanCloud push if an application
 * id is already set, and starts a timer that asks MyHandler every half hour to restart
 * DownloadService. OnHttpResponse repeats the push setup once the config reply has initialised
 * LeanCloud. onEvent runs the theme download flow by joining the download bus when a preview
 * download starts and leaving it on success or failure. It also passes scan results to deep
 * linking, and onDestroy cancels the timer and leaves both buses.
 */
package module.home.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;

import appcore.api.config.EcConfigGetApi;
import appcore.api.theme.THEMEDATA;
import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;
import appcore.utility.download.DownloadEventbus;
import appcore.utility.download.service.DownloadService;

import bootstrap.appContainer.ElephantApp;
import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.SaveCallback;
import com.blueware.agent.android.PerformanceConfiguration;
import com.sysadex.aiyinsimeng.R;

import foundation.activeandroid.util.Log;
import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import module.brarilia.CustomMessageConstant;
import module.home.fragment.HomeFragment;
import module.message.activity.MessageListActivity;

import org.json.JSONException;
import org.json.JSONObject;

import shared_service.leancloud.LeancloudUtil;

import brarilia.SESSION;
import brarilia.model.ConfigInfoModel;
import brarilia.model.PushUpdateModel;
import brarilia.model.SiteModel;
import brarilia.model.ThemeModel;
import brarilia.protocol.USER;

import uikit.component.ToastUtil;

/**
 * execute the act of first opened app
 */
public class MainActivity extends FragmentActivity implements
		HttpApiResponse {

	/**
	 * Intent action that handleIntent treats as a tapped push notification; CUSTOM_CONTENT names
	 * the string extra that holds its link.
	 */
	public static final String ACTION_PUSHCLICK = "bccsclient.action.PUSHCLICK";
	public static final String CUSTOM_CONTENT = "CustomContent";
	/**
	 * Set by the first back press and cleared by MyHandler 3000 ms later; a second press while it
	 * is true finishes the activity.
	 */
	private boolean mIsExit;
	/**
	 * Cleared in onStop only when this package's process is no longer in the foreground, so
	 * onResume can tell a return from background.
	 */
	private boolean mIsActive = true;
	/** 检测主题变更的间隔时间 半小时 */
	private static int TIME = 1800000;
	/**
	 * Runs HeartTimerTask on its own thread; onDestroy cancels both the timer and the task.
	 */
	private Timer mTimer;

	private HeartTimerTask mHeartTimerTask;
	/**
	 * Created in startTimer and used by the timer task and by onKeyDown, so startTimer must run in
	 * onCreate before either can fire.
	 */
	private Handler mHandler;
	/**
	 * Message codes that MyHandler acts on.
	 */
	public static int CHECK_THEME_MESSAGE = 1;
	public static int BACK_KEY_EXIT_MESSAGE = 2;
	private SiteModel mSiteModel;
	private ThemeModel mTheme;
	private PushUpdateModel mPushUdateModel;//推送updateModel
	private ConfigInfoModel mConfigInfoModel;

	private SharedPreferences mShared;
	/**
	 * Editor for the USER_DATA preferences, used to cache the LeanCloud installation object id
	 * under "object_id".
	 */
	private SharedPreferences.Editor mEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Handles a push click that launched the activity from scratch.
		if (getIntent() != null){
			handleIntent(getIntent());
		}
		AVAnalytics.trackAppOpened(getIntent());

		mShared = getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
		mEditor = mShared.edit();

		/** 组装用户登录信息
		 */
		if (!TextUtils.isEmpty(SESSION.getInstance().getUserInfo())) {
			USER user = new USER();
			try {
				user.fromJson(new JSONObject(SESSION.getInstance().getUserInfo()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			HashMap <String,String> extraData = new HashMap<>();
			extraData.put("userId",user.id);
			extraData.put("userName",user.username);
			extraData.put("gender",user.gender+"");
			extraData.put("mobile",user.mobile);
			extraData.put("joined_at",user.joined_at);
		}
        /**
         * 开启页面帧率监测
         */
        PerformanceConfiguration.getInstance().setEnableFps(true);

         /** 获取lean cloud 配置信息
         */
         mConfigInfoModel = new ConfigInfoModel(this);
         // The reply arrives in OnHttpResponse, which initialises LeanCloud if it is not ready
         // yet.
         mConfigInfoModel.getConfigInfo(this);

		//推送接口上报
		mPushUdateModel = new PushUpdateModel(this);

		// A null application id means LeanCloud is not initialised yet, and the same setup then
		// waits for OnHttpResponse.
		if(AVOSCloud.applicationId != null){
			// 设置默认打开的 Activity
			PushService.setDefaultPushCallback(this, MainActivity.class);
			PushService.subscribe(this, "public", MainActivity.class);
			/** 缓存lean cloud 唯一标识
			 */
			mEditor.putString("object_id",AVInstallation.getCurrentInstallation().getObjectId());
			mEditor.commit();
			// When the first background save finishes, the installation is saved once more,
			// whatever error done receives.
			AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
				public void done(AVException e) {
					AVInstallation.getCurrentInstallation().saveInBackground();

				}
			});
			mPushUdateModel.pushUpade(this);
		}

        /**
         * 获取网站配置信息
         */
		mTheme = new ThemeModel(this);
		mSiteModel = new SiteModel(this);
		// The first theme check fires after TIME ms (30 minutes), and further checks follow every
		// TIME ms.
		startTimer();

		if (!EventBus.getDefault().isregister(this))
			EventBus.getDefault().register(this);

	}

	@Override
    protected void onNewIntent(Intent intent) {
        // 如果Intent没有携带数据，或者Activity需根据Intent加载不同数据的话，那么一定要使用setIntent，否则后续的getIntent()会取到旧的Intent。
        setIntent(intent);
        // Lets a push click delivered to an already running instance open the same targets as a
        // cold start.
        handleIntent(intent);
    }
	
	/**
	 * Acts only on ACTION_PUSHCLICK. A null or empty CUSTOM_CONTENT extra opens
	 * MessageListActivity, and any other value goes to DeepLinkingUtils as a link. Other actions,
	 * such as a plain launcher start, do nothing here.
	 */
	private void handleIntent(Intent intent) {

        String action = intent.getAction();

        if (ACTION_PUSHCLICK.equals(action)) {
        	String message = intent.getStringExtra(CUSTOM_CONTENT);
        	
        	if (message != null) {
        		if (message.length() == 0) {
        			// open MessageListActivity
        			Intent intentMessage = new Intent(MainActivity.this, MessageListActivity.class); 
        			startActivity(intentMessage);
        		}
        		else {
        			DeepLinkingUtils.showDeepLinking(this, message);
        		}
        	}
        	else {
        		// open MessageListActivity
    			Intent intentMessage = new Intent(MainActivity.this, MessageListActivity.class); 
    			startActivity(intentMessage);  
        	}
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("TRACE:onResume --- 1");
		// Site info is requested on every resume, not only the first.
		mSiteModel.getSite(this);
		
		// Runs only after onStop found the app out of the foreground. A leftover preview theme is
		// cleared, and a CHANGE_THEME message is posted to the EventBus.
		if(!mIsActive) {
			mIsActive = true;
			
			if (ThemeCenter.getInstance().getIsPreviewTheme() == true) {
				ThemeCenter.getInstance().clearPreviewTheme();
				Message msg = new Message();
				msg.what = CustomMessageConstant.CHANGE_THEME;
				
				EventBus.getDefault().post(msg);
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here. The first press shows a toast and schedules
		// BACK_KEY_EXIT_MESSAGE in 3000 ms to reset mIsExit, so only a second press within that
		// window finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mIsExit == false) {
				mIsExit = true;
				ToastUtil.toastShow(getApplicationContext(),
						getString(R.string.press_and_exit));
				mHandler.sendEmptyMessageDelayed(BACK_KEY_EXIT_MESSAGE, 3000);
			} else {
				finish();

			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only the EcConfigGetApi reply is handled. It initialises crash reporting, then tries to
	 * initialise LeanCloud if it has no application id. If that succeeds, it runs the same push
	 * subscription, id caching and push update as onCreate.
	 */
	@Override
	public void OnHttpResponse(HttpApi api) {
		//获取lean cloud 唯一ID
		if (api.getClass() == EcConfigGetApi.class) {
			ElephantApp.getInstance().initCrash();
			if(AVOSCloud.applicationId == null){
				ElephantApp.getInstance().initAVOSCloud();
				if(AVOSCloud.applicationId != null){
					// 设置默认打开的 Activity
					PushService.setDefaultPushCallback(this, MainActivity.class);
					PushService.subscribe(this, "public", MainActivity.class);
					/** 缓存lean cloud 唯一标识
					 */
					mEditor.putString("object_id",AVInstallation.getCurrentInstallation().getObjectId());
					mEditor.commit();
					AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
						public void done(AVException e) {
							AVInstallation.getCurrentInstallation().saveInBackground();

						}
					});
					mPushUdateModel.pushUpade(this);
				}
			}
		}


	}

	/**
	 * Cancels any earlier heart task before scheduling a new one at a fixed period of TIME. It
	 * then creates the handler that receives the task's messages.
	 */
	private void startTimer() {
		mTimer = new Timer();
		if (mHeartTimerTask != null) {
			mHeartTimerTask.cancel();
		}
		mHeartTimerTask = new HeartTimerTask();
		mTimer.schedule(mHeartTimerTask, TIME, TIME);
		mHandler = new MyHandler(this);
	}

	/**
	 * Runs on the Timer thread, so it only posts CHECK_THEME_MESSAGE; MyHandler handles it on the
	 * thread that created the handler.
	 */
	private class HeartTimerTask extends TimerTask {
		@Override
		public void run() {
			mHandler.sendEmptyMessage(CHECK_THEME_MESSAGE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Scan results from the HomeFragment scanner are reposted as SCAN_RESULT; onEvent receives
		// them and calls handleScanResult.
		if (requestCode == HomeFragment.REQUEST_SCAN && data != null)  {
			// scan result
			String scanResult = data.getStringExtra("scanResult");
			Message msg = new Message();
			msg.what = CustomMessageConstant.SCAN_RESULT;
			msg.obj = scanResult;
			
			EventBus.getDefault().post(msg);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// intentionally does not save state
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The activity counts as inactive only when no process of this package is in the
		// foreground; onResume acts on that flag.
		if(!isAppOnForeground()) {
			mIsActive = false;
		}

	}
	/**
	 * Scans the running processes for one whose name equals the package name and whose importance
	 * is IMPORTANCE_FOREGROUND. A null list counts as background. When no process matches, it also
	 * requests config info again before returning false.
	 */
	private boolean isAppOnForeground() {
	    // Returns a list of application processes that are running on the
	    // device

	    ActivityManager activityManager = (ActivityManager) getApplicationContext()
	            .getSystemService(Context.ACTIVITY_SERVICE);
	    String packageName = getApplicationContext().getPackageName();

	    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
	            .getRunningAppProcesses();
	    if (appProcesses == null)
	        return false;

	    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
	        // The name of the process that this object is associated with.
	        if (appProcess.processName.equals(packageName)
	                && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
	            return true;
	        }
	    }
	    mConfigInfoModel.getConfigInfo(this);/** 获取lean cloud 配置信息
	     */
	    return false;
	}

	/**
	 * Receives every object posted on the default EventBus and casts it to Message. DOWNLOAD_START
	 * opens DownloadingThemeDialogActivity, and DOWNLOAD_SUCCESS passes the THEMEDATA in obj to
	 * changeThemeDialog. Progress, stop and 2033 are ignored, while 20001 and 20002 are logged as
	 * card group and card clicks.
	 */
	public void onEvent(Object obj) {
		Message message = (Message) obj;
		// 10052 registers on the download bus; 2037 and 2038 unregister from it, 2037 after
		// opening the theme dialog, and so does onDestroy.
		if (message.what == CustomMessageConstant.PREVIEW_THEME_DOWNLOAD_START) {
			if (!DownloadEventbus.getDownloadEvent().isregister(this))
				DownloadEventbus.getDownloadEvent().register(this);
		} else if (message.what == DownloadService.DOWNLOAD_PROGRESS) {

		} else if (message.what == DownloadService.DOWNLOAD_START) {
			Intent intent = new Intent(this,
					DownloadingThemeDialogActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (message.what == 2033 || message.what == DownloadService.DOWNLOAD_STOP) {
		} else if (message.what == DownloadService.DOWNLOAD_SUCCESS) {
			changeThemeDialog((THEMEDATA)message.obj);
			if (DownloadEventbus.getDownloadEvent().isregister(this))
				DownloadEventbus.getDownloadEvent().unregister(this);
		} else if (message.what == DownloadService.DOWNLOAD_FAILED) {
			if (DownloadEventbus.getDownloadEvent().isregister(this))
				DownloadEventbus.getDownloadEvent().unregister(this);
		} else if (message.what == CustomMessageConstant.SCAN_RESULT) {
			handleScanResult((String) message.obj);
		} else if (message.what == 20001) {
			LeancloudUtil.onEvent(this,"/index","click/cardgroup");
		} else if (message.what == 20002) {
			LeancloudUtil.onEvent(this,"/index","click/card");
		}
	}

	/**
	 * The scanned text becomes a deep link only when it parses as a java.net.URI; empty text is
	 * skipped and parse errors are printed. For example, "a b" fails to parse because of the space
	 * and opens nothing.
	 */
	public void handleScanResult(String scanResult) {
		if(!TextUtils.isEmpty(scanResult)) {
			URI uri = null;
			try {
                uri = new URI(scanResult);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
	        if(uri != null) {
	        	DeepLinkingUtils.showDeepLinking(this, scanResult);
	        }
		}
	}

	/**
	 * Stores the theme as ThemeCenter's next preview, then opens ChangeThemeDialogActivity.
	 */
	private void changeThemeDialog(THEMEDATA theme) {

		ThemeCenter.getInstance().setNextPreviewTheme(theme);
		Intent intent = new Intent(this, ChangeThemeDialogActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	// 程序退出时调用onDestroy 停止定时器,保证页面退出不会重复检测主题的变化
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the task and its timer stops further theme checks and the timer's thread.
		if (mTimer != null && mHeartTimerTask != null) {
			mHeartTimerTask.cancel();
			mHeartTimerTask = null;
			mTimer.cancel();
		}
		// Leaves both buses so that no further events are delivered to the destroyed activity.
		if(EventBus.getDefault().isregister(this))
			EventBus.getDefault().unregister(this);
		if (DownloadEventbus.getDownloadEvent().isregister(this))
			DownloadEventbus.getDownloadEvent().unregister(this);

	}

	/**
	 * Holds the activity through a WeakReference. CHECK_THEME_MESSAGE stops and restarts
	 * DownloadService only while the reference is still set, and BACK_KEY_EXIT_MESSAGE resets
	 * mIsExit.
	 */
	private class MyHandler extends Handler {
		private WeakReference<MainActivity> activityReference;
		
		private MyHandler(MainActivity activity) {
			activityReference = new WeakReference<MainActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MainActivity activity = activityReference.get();
			if (msg.what == CHECK_THEME_MESSAGE) {
				if (activity != null) {
					Intent intent = new Intent(getBaseContext(), DownloadService.class);
					stopService(intent);
					startService(intent);
				}
			} else if (msg.what == BACK_KEY_EXIT_MESSAGE) {
				mIsExit = false;
			}
		}
	}
	
	/**
	 * Returns the manifest meta-data value for key, cast unchecked to the caller's type, so a
	 * wrong type fails at the caller. It returns null when the bundle is missing or the key is
	 * absent. A failed lookup is logged and also returns null.
	 */
	public static <T> T getMetaData(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                return (T) ai.metaData.get(key);
            }
        } catch (Exception ex) {
          Log.w("Couldn't find meta-data: " + key);
        }
        return null;
    }


}
