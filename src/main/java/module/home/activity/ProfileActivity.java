/*
 * Shows the profile screen by placing a TabProfileFragment in the contentFrame container.
 */
package module.home.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.sysadex.aiyinsimeng.R;

import module.home.fragment.TabProfileFragment;

import uikit.component.ActivityUtils;

public class ProfileActivity extends BaseFragmentActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabProfileFragment profileFragment = (TabProfileFragment)getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        // A restored fragment is already in contentFrame, so a new one is created and added only
        // when the lookup finds none.
        if(profileFragment == null) {
            profileFragment = new TabProfileFragment();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(),profileFragment,
                    R.id.contentFrame);
        }

    }



}
