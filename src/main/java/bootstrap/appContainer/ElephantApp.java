/*
 * Application subclass that configures global libraries before any screen runs. A static block
 * registers default SmartRefreshLayout header and footer factories. onCreate stores the singleton
 * and loads environment config. It then runs initConfig (cache, data centers, session, error
 * listener, theme), the image pipeline, analytics, the live module in the main process only, and
 * TUtils, and finally opens the shared preferences. A static activity list is filled by
 * addActivity only when the stored "isChecked" flag is true.
 */
package bootstrap.appContainer;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;
import appcore.utility.AppStoragePath;
import appcore.utility.EnviromentConfig;
import appcore.utility.FileCacheImpl;
import appcore.utility.UserAppConst;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVOSCloud;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.sysadex.aiyinsimeng.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import foundation.activeandroid.ActiveAndroid;
import foundation.activeandroid.app.Application;
import foundation.helper.MD5Tools;
import foundation.helper.StorageUtils;

import java.util.ArrayList;
import java.util.List;

import module.home.utils_tszj.http.TUtils;
import module.tencent.helper.InitBusinessHelper;
import module.tencent.utils.SxbLogImpl;
import module.brarilia.BrariLia;

import brarilia.SESSION;

/**
 * App初始化入口
 */
public class ElephantApp extends Application {

    static {

        // 初始化SmartRefreshLayout
        // 设置RefreshLayout配色
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Runs for every new header: the layout gets the primary color first and white
                // second, then a classic header is returned.
                layout.setPrimaryColorsId(R.color.primary_color, android.R.color.white);
                return new ClassicsHeader(context);
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });

    }

    /**
     * Set in onCreate, so after startup getInstance returns the framework-created application.
     */
    private static ElephantApp instance;
    private SharedPreferences mShared;
    /**
     * Static, so one list is shared by every caller for the life of the process.
     */
    public static ArrayList<Activity> mActivityList = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here so secondary dex files are loaded before onCreate runs code that may live
        // in them.
        MultiDex.install(this);
    }

    /**
     * Before onCreate runs, this constructs a bare ElephantApp the framework never attached, so it
     * has no base context.
     */
    public static ElephantApp getInstance() {
        if (instance == null) {
            instance = new ElephantApp();
        }
        return instance;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        instance = this;

        Fresco.initialize(instance);

        EnviromentConfig.init(this);
        // initConfig runs AppDataCenter.init before initAVOSCloud reads the LeanCloud id and key
        // from it.
        initConfig();
        initFresco();
        initCrash();
        initAVOSCloud();
        initILivew();
        TUtils.init(this);
        // addActivity reads mShared, so it depends on onCreate having finished.
        mShared = getSharedPreferences(UserAppConst.USER_DATA, MODE_PRIVATE);
    }

    public void initCrash() {
    }

    public void initAVOSCloud() {

        // An empty LeanCloud id skips every analytics and cloud setup call below.
        if (!AppDataCenter.getInstance().getLeanCloudId().equals("")) {
            AVAnalytics.setAppChannel("Default");
            AVAnalytics.setSessionContinueMillis(100L);
            // getInstance returns this here because onCreate already assigned instance.
            AVOSCloud.initialize(ElephantApp.getInstance(),
                    AppDataCenter.getInstance().getLeanCloudId(),
                    AppDataCenter.getInstance().getLeanCloudKey());
            AVAnalytics.enableCrashReport(this, true);
            AVOSCloud.setLastModifyEnabled(true);
            AVOSCloud.setDebugLogEnabled(false);
        }
    }

    void initConfig() {

        FileCacheImpl.init(this);
        AppDataCenter.init(this);
        BrariLia.init(this);

        // The cache folder name is an MD5 of the service URL, so switching serviceUrl to another
        // backend gives a separate cache directory instead of mixing data.
        String pathCache = StorageUtils.getCacheDirectory(this) + "/" + MD5Tools.hashKeyForDisk(EnviromentConfig.serviceUrl());
        AppStoragePath.setCachePath(pathCache);
        SESSION.init(this);

        // Receives the application context, which handleHttpError then uses for its toasts.
        AppNetErrorHandler.init(this);

        // 初始化主题变量
        ThemeCenter.init(this);
    }

    public void initFresco() {
        Fresco.initialize(this, ImagePipelineConfigFactory.getImagePipelineConfig(this));
    }

    private void initILivew() {
        // Other processes of the app also create this Application, so the live module starts only
        // in the main one.
        if (shouldInit()) {
            SxbLogImpl.init(getApplicationContext());
            InitBusinessHelper.initApp(getApplicationContext());
        }
    }

    // true only when running in the app's main process
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        // Matches our own pid with a process name equal to the package name. A secondary process
        // named like "package:remote" never matches and yields false.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android does not call onTerminate on production devices, so this dispose runs only in
        // emulated environments.
        ActiveAndroid.dispose();

    }

    public void addActivity(Activity activity) {
        // A missing "isChecked" key reads as false, so activities are recorded only after the flag
        // has been stored as true.
        if (mShared.getBoolean("isChecked", false)) {
            mActivityList.add(activity);
        }
    }

    public ArrayList<Activity> getActivityList() {
        // Returns the live static list rather than a copy, so callers' changes affect every other
        // user.
        return mActivityList;
    }

    public void removeActivity(Activity activity) {
        // Removes the first matching entry and does nothing if the activity was never added.
        mActivityList.remove(activity);
    }

    public void clearActivity() {
        // Only drops references, without finishing the activities themselves.
        mActivityList.clear();
    }
}
