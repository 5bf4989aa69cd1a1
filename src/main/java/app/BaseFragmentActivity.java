package app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sysadex.aiyinsimeng.R;

/**
 * Base of the screens that host one fragment. Its content view holds the fragment container
 * contentFrame under a title bar (all_titlex: comment_left_back, comment_title) that starts
 * hidden; a subclass that wants the bar shows it and fills it.
 */
public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment_activity);
    }
}
