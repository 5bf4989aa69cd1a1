/*
 * Initializes Tencent's IM and live SDKs in a fixed order. TIMManager is configured and started,
 * iLive SDK logging is turned off and the SDK is started with the app id and account type, and
 * then ILVLiveManager is set up with a config. The class holds only this static entry point, and
 * its constructor is private.
 */
package module.tencent.helper;

import android.content.Context;

import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLog;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVLiveManager;

public class InitBusinessHelper {
    private static String TAG = InitBusinessHelper.class.getSimpleName();

    // Tencent Cloud SDK app id
    private static final int SDK_APP_ID = 0;
    // Tencent Cloud account type
    private static final int ACCOUNT_TYPE = 0;

    private InitBusinessHelper() {

    }

    public static void initApp(Context context) {

        TIMManager.getInstance().disableBeaconReport();
        TIMManager.getInstance().setLogLevel(TIMLogLevel.INFO);
        TIMManager.getInstance().init(context);

        //===============初始化ilivesdk 开始
        ILiveLog.setLogPrint(false);//关闭ilivesdk日志

        ILiveSDK.getInstance().initSdk(context, SDK_APP_ID, ACCOUNT_TYPE);
        ILVLiveConfig liveSDKConfig = new ILVLiveConfig();
        // Incoming live messages are delivered to the MessageEvent singleton.
        liveSDKConfig.setLiveMsgListener(MessageEvent.getInstance());
        //初始化 ILVLiveManager
        ILVLiveManager.getInstance().init(liveSDKConfig);
    }
}
