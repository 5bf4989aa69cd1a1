/*
 * Shows an ArticleFragment inside the R.id.contentFrame container that the base fragment activity
 * provides.
 */
package module.home.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.sysadex.aiyinsimeng.R;

import module.home.fragment.ArticleFragment;

import uikit.component.ActivityUtils;

public class ArticleActivity extends BaseFragmentActivity {

    public static final String ARTICLE_ID = "article_id";
    public static final String TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // After a configuration change the fragment manager restores the earlier fragment, so the
        // container is checked first.
        ArticleFragment articleFragment = (ArticleFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        // A fragment is added only when none is found, which keeps a second ArticleFragment from
        // stacking on a restored one.
        if (articleFragment == null) {
            articleFragment = new ArticleFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), articleFragment, R.id.contentFrame);
        }
    }


}
