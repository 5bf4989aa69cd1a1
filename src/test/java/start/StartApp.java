package start;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.sysadex.aiyinsimeng.R;

import module.home.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import testsupport.Ui;

/**
 * The start command (README): the host's part that a phone plays. Starts the server stand-in, then the
 * manifest's application and its launcher activity, and prints what the first screen shows. With
 * -Dlink=deeplink://... the launcher gets the link as a push click and the screen it opens is printed too.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Ui.server();
        String link = System.getProperty("link", "");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (link.length() > 0) {
            intent.setAction(MainActivity.ACTION_PUSHCLICK).putExtra(MainActivity.CUSTOM_CONTENT, link);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Ui.waitUntil(() -> true);
        settle();
        View tabBar = main.findViewById(R.id.main_tab_bar);
        System.out.println("tabs: " + Ui.texts(tabBar));
        System.out.println("first screen: " + textsOutside(main.getWindow().getDecorView(), tabBar));
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            Activity opened = Robolectric.buildActivity(classOf(next), next).setup().get();
            settle();
            System.out.println("opened " + next.getComponent().getClassName() + ": "
                    + Ui.texts(opened.getWindow().getDecorView()));
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the first replies of the server arrive and show. */
    private static void settle() {
        long end = System.currentTimeMillis() + 3000;
        Ui.waitUntil(() -> System.currentTimeMillis() > end);
    }

    private static java.util.List<String> textsOutside(View root, View skip) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (root == skip || root.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(textsOutside(group.getChildAt(i), skip));
            }
        } else {
            out.addAll(Ui.texts(root));
        }
        return out;
    }
}
