package module.message.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.sysadex.aiyinsimeng.R;

import module.message.fragment.LogisticsMessageListFragment;

import uikit.component.ActivityUtils;

/**
 * 功能：订单消息列表Activity
 */
public class LogisticsMessageListActivity extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogisticsMessageListFragment logisticsMessageListFragment = (LogisticsMessageListFragment)
				getSupportFragmentManager().findFragmentById(R.id.contentFrame);

		// A fragment restored into contentFrame after recreation is kept; a new one is added only
		// when none is there.
		if (logisticsMessageListFragment == null) {
			logisticsMessageListFragment = new LogisticsMessageListFragment();
			ActivityUtils.addFragmentToActivity(
					getSupportFragmentManager(), logisticsMessageListFragment, R.id.contentFrame);
		}
	}
}
