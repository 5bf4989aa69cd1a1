/*
 * Hosts a LogisticsDetailFragment in R.id.contentFrame and defines the ORDER_ID extra key. An
 * already attached fragment is reused. A new one is added only when none is found, so the
 * container holds one instance.
 */
package module.brarilia.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.sysadex.aiyinsimeng.R;

import module.brarilia.fragment.LogisticsDetailFragment;

import uikit.component.ActivityUtils;

public class LogisticsDetailActivity extends BaseFragmentActivity {
    public static final String ORDER_ID = "order_id";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogisticsDetailFragment logisticsDetailFragment =
                (LogisticsDetailFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        // add logistics detail fragment
        if (logisticsDetailFragment == null) {
            logisticsDetailFragment = new LogisticsDetailFragment();

            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), logisticsDetailFragment, R.id.contentFrame);
        }
    }
}
