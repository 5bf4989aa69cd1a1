/*
 * Shows the notice list by placing a NoticeListFragment in the contentFrame container.
 */
package module.home.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.sysadex.aiyinsimeng.R;

import module.home.fragment.NoticeListFragment;

import uikit.component.ActivityUtils;

public class NoticeListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NoticeListFragment activityFragment = (NoticeListFragment)getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        // A fragment restored after recreation is already in contentFrame, so a new one is added
        // only when none is found, avoiding a second copy.
        if(activityFragment == null) {
            activityFragment = new NoticeListFragment();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), activityFragment,
                    R.id.contentFrame);
        }

    }
}
