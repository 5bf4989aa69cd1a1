/*
 * Hosts SeekFragment and forwards the caller's FROM_PAGE extra to it as a fragment argument,
 * telling the search which page opened it.
 */
package module.home.activity_tszj;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.sysadex.aiyinsimeng.R;

import module.home.fragment_tszj.SeekFragment;

import uikit.component.ActivityUtils;

public class SeekActivity extends BaseFragmentActivity {
	
	/**
	 * Extra key that the caller sets. FROM_PAGE_ARTICLE and FROM_PAGE_GOOD are the values defined
	 * for it here.
	 */
	public static final String FROM_PAGE = "from_page";
	public static final String FROM_PAGE_ARTICLE = "from_article";
	public static final String FROM_PAGE_GOOD = "from_good";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SeekFragment seekFragment = (SeekFragment) getSupportFragmentManager()
				.findFragmentById(R.id.contentFrame);
		if (seekFragment == null) {
			seekFragment = new SeekFragment();
			// Arguments are set only when a new fragment is created; a restored fragment keeps the
			// arguments it was saved with. A missing extra is passed on as null.
			Bundle bundle = new Bundle();
			bundle.putString(FROM_PAGE, getIntent().getStringExtra(FROM_PAGE));
			seekFragment.setArguments(bundle);
			ActivityUtils.addFragmentToActivity(
					getSupportFragmentManager(), seekFragment,
					R.id.contentFrame);
		}
	}
}
