/*
 * Hosts the attention-interested fragment in R.id.contentFrame and sets up a title bar with a
 * fixed heading and a back button that closes the activity.
 */
package module.home.activity_tszj;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.BaseFragmentActivity;

import com.sysadex.aiyinsimeng.R;

import module.home.fragment_tszj.AttentionInterestedFragment;

import uikit.component.ActivityUtils;

public class AttentionInterestedActivity extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set the fragment
		AttentionInterestedFragment attentionInterestedFragment = (AttentionInterestedFragment) getSupportFragmentManager()
				.findFragmentById(R.id.contentFrame);
		// The lookup reuses a fragment the fragment manager restored after recreation. A new one
		// is added only when none is found, so a rotation does not stack a second fragment in the
		// same container.
		if (attentionInterestedFragment == null) {
			attentionInterestedFragment = new AttentionInterestedFragment();
			ActivityUtils.addFragmentToActivity(
					getSupportFragmentManager(), attentionInterestedFragment,
					R.id.contentFrame);
		}
		((RelativeLayout)findViewById(R.id.all_titlex)).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.comment_title)).setText("你可能感兴趣的人");
		((ImageView)findViewById(R.id.comment_left_back)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
}
