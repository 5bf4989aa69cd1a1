package uikit.component;

import android.app.Activity;

/**
 * Base of the app's plain (fragment-less) screens.
 */
public class BaseActivity extends Activity {
}
