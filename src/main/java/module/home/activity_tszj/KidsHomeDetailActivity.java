/*
 * Hosts the kids-home detail fragment and intercepts the back key so that the fragment's exit()
 * runs before the activity finishes.
 */
package module.home.activity_tszj;

import android.os.Bundle;
import android.view.KeyEvent;

import app.BaseFragmentActivity;

import com.sysadex.aiyinsimeng.R;

import module.home.fragment_tszj.KidsHomeDetailFragment;

import uikit.component.ActivityUtils;

public class KidsHomeDetailActivity extends BaseFragmentActivity {
	
	/**
	 * Kept as a field so onKeyDown can call exit() on the same fragment that onCreate found or
	 * added.
	 */
	private KidsHomeDetailFragment kidsHomeDetailFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		kidsHomeDetailFragment = (KidsHomeDetailFragment) getSupportFragmentManager()
				.findFragmentById(R.id.contentFrame);
		if (kidsHomeDetailFragment == null) {
			kidsHomeDetailFragment = new KidsHomeDetailFragment();
			ActivityUtils.addFragmentToActivity(
					getSupportFragmentManager(), kidsHomeDetailFragment,
					R.id.contentFrame);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// exit() runs before finish(). Returning true for back consumes the key, so the default
		// back handling does not also run.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			kidsHomeDetailFragment.exit();
			finish();
		}
		
		// Other keys, such as volume, go on to default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
