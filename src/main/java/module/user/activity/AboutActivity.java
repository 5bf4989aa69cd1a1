/*
 * Shows the app name and version. It also has a hidden environment switch row, which five taps on
 * the logo within three seconds show or hide. mHits holds the time of each recent tap. When the
 * row is shown, the switch is set from EnviromentConfig, and onCheckedChanged writes the user's
 * choice back.
 */
package module.user.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import appcore.utility.EnviromentConfig;

import com.sysadex.aiyinsimeng.R;

import uikit.component.BaseActivity;
import uikit.component.ToastUtil;

public class AboutActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    static final int COUNTS = 5;//点击次数
    static final long DURATION = 3 * 1000;//规定有效时间
    /**
     * Last COUNTS tap times from SystemClock.uptimeMillis, oldest at index 0; entries are zero
     * until enough taps arrive.
     */
    long[] mHits = new long[COUNTS];
    private Switch mSwitch;
    private LinearLayout mLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.user_top_view_title)).setText("关于示例商城");
        findViewById(R.id.user_top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSwitch = (Switch) findViewById(R.id.switch_button);
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_env);
        findViewById(R.id.iv_logo).setOnClickListener(this);
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        tvVersion.setText(getAppInfo());
        mSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        //每次点击时，数组向前移动一位
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //为数组最后一位赋值
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // Example: taps at 1000, 1500, 2000, 2500 and 3200 ms leave mHits[0] = 1000, which is at
        // least 3200 - 3000 = 200, so the row toggles.
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
            // Clearing the window means a fresh run of five taps is needed to toggle again.
            mHits = new long[COUNTS];//重新初始化数组
            if (mLinearLayout.getVisibility() == View.VISIBLE) {
                mLinearLayout.setVisibility(View.INVISIBLE);
            } else {
                mLinearLayout.setVisibility(View.VISIBLE);
                if (EnviromentConfig.getEnvironment() == 2) {
                    // The guard in onCheckedChanged stops this programmatic check from writing
                    // value 2 again or showing its toast.
                    mSwitch.setChecked(Boolean.TRUE);
                }else{
                    mSwitch.setChecked(Boolean.FALSE);
                }
            }
        }
    }

    /**
     * 获得app名称和版本号
     *
     * @return app名称和版本号，出错时为空字符串
     */
    private String getAppInfo() {
        String info = null;
        String pkName = null;
        String versionName = null;
        try {
            pkName = this.getPackageName();
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(pkName, 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            // If labelRes is 0, getString throws, and the catch below turns that into an empty
            // result.
            String appName = this.getResources().getString(labelRes);
            versionName = packageInfo.versionName;
            // Result is the name, two spaces, then the version name.
            info = appName + "  " + versionName;
        } catch (Exception e) {
            e.printStackTrace();
            info = "";
        }
        return info;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A checked switch maps to environment value 2 and an unchecked one to 1; the toasts say
        // the app must be restarted for the change to apply.
        if (isChecked) {
            if (EnviromentConfig.getEnvironment() != 2) {
                // 开启测试环境
                ToastUtil.toastShow(this, "测试环境开启，需要杀死应用后重新进入");
                EnviromentConfig.setEnvironment(2);
            }
        } else {
            EnviromentConfig.setEnvironment(1);
            ToastUtil.toastShow(this, "测试环境关闭，需要杀死应用后重新进入");
        }
    }
}
