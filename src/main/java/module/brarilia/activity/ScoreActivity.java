package module.brarilia.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.sysadex.aiyinsimeng.R;

import module.brarilia.fragment.ScoreFragment;

import uikit.component.ActivityUtils;

/**
 * Hosts ScoreFragment (the user's score and its history), opened from the profile menu. An int
 * extra "type" (0 all, 1 income, 2 expense) chooses the first tab.
 */
public class ScoreActivity extends BaseFragmentActivity {
    public static final String TYPE = "type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScoreFragment fragment =
                (ScoreFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // After recreation the fragment manager has restored it already.
        if (fragment == null) {
            fragment = new ScoreFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
    }
}
