/*
 * Hosts the system message list by placing a MessageListFragment into the contentFrame container.
 */
package module.message.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.sysadex.aiyinsimeng.R;

import module.message.fragment.MessageListFragment;

import uikit.component.ActivityUtils;

/**
 * 功能：系统消息列表Activity
 */
public class MessageListActivity extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MessageListFragment messageListFragment = (MessageListFragment)
		getSupportFragmentManager().findFragmentById(R.id.contentFrame);

		// When the activity is recreated, the fragment manager restores the earlier fragment. A
		// new one is therefore added only if none is found, which avoids stacking a duplicate.
		if (messageListFragment == null) {
			// Create the fragment
			messageListFragment = new MessageListFragment();
			ActivityUtils.addFragmentToActivity(
					getSupportFragmentManager(), messageListFragment, R.id.contentFrame);
		}
	}
}
