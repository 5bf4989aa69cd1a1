/*
 * Helpers for Robolectric tests that open app screens and find what they show. `open` builds and
 * fully sets up an activity, and `next` and `pick` follow the intent an earlier screen started.
 * `pick` also hands the picker's result back to its starter, and `sheet` and `buyNow` chain these
 * through the goods detail flow. The finders walk the window's decor view depth-first for a
 * visible `TextView` with exactly the given text, and `tapItem` and `row` then climb from that
 * view to its list or row.
 */
package cart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import appcore.model.AppDataCenter;

import com.sysadex.aiyinsimeng.R;

import java.util.function.Consumer;

import module.brarilia.activity.GoodsDetailActivity;
import module.home.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Ui;

/** Screens opened as the app opens them, and finding what they show. */
final class Screens {
    private Screens() {
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // `setup()` takes the activity through create, start and resume and makes it visible, so
        // views and click listeners exist when it returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The main screen fetches the switches (coupon, cash gift, score) the checkout reads. */
    static MainActivity launch() {
        MainActivity main = open(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // Returns only once the coupon switch reads enabled, so checkout screens opened afterwards
        // see the fetched switches.
        Ui.waitUntil(() -> AppDataCenter.getInstance().isCouponEnable());
        return main;
    }

    /** The spec sheet the goods detail's button opens, with these values chosen. */
    static Activity sheet(String productId, String name, int button, String... values) {
        GoodsDetailActivity detail = open(GoodsDetailActivity.class,
                new Intent().putExtra(GoodsDetailActivity.PRODUCT_ID, productId));
        // Waiting for the name shows the goods has loaded before its button is tapped.
        Ui.waitUntil(() -> Ui.texts(root(detail)).contains(name));
        detail.findViewById(button).performClick();
        Activity sheet = next(detail);
        for (String value : values) {
            // Values are tapped in the given order; a value no visible view shows makes `find`
            // return null and the click throw.
            find(sheet, value).performClick();
        }
        return sheet;
    }

    /** Buy now of a goods without specs: the order confirmation. */
    static Activity buyNow(String productId, String name) {
        // No values are chosen, which fits a goods without specs.
        Activity sheet = sheet(productId, name, R.id.goods_detail_buy_now);
        sheet.findViewById(R.id.properties_confirm).performClick();
        return next(sheet);
    }

    static Activity next(Activity from) {
        // The shadow hands out each started intent once, so consecutive calls follow consecutive
        // starts; the component's class decides what `open` builds.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return open(classOf(intent), intent);
    }

    /** Opens the picker started for a result, acts in it, hands its result back. */
    static void pick(Activity from, Consumer<Activity> action) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        Activity picker = open(classOf(started.intent), started.intent);
        action.accept(picker);
        // The result code and intent are read from the picker only after it finishes, then
        // delivered to the starter as its activity result.
        Ui.waitUntil(picker::isFinishing);
        shadowOf(from).receiveResult(started.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }

    /** Waits for a list item that shows the text and taps it. */
    static void tapItem(Activity activity, String text) {
        // The view is looked up again after the wait because the condition keeps no reference.
        Ui.waitUntil(() -> find(activity, text) != null);
        View view = find(activity, text);
        // Climbs until the parent is the list, so the view is the list's direct child, which
        // `getPositionForView` needs.
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        // Goes through the list's item click listener with the same view, position and id a real
        // tap gives.
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
    }

    /** The member view of the row that shows the text, or null when no row shows it. */
    static View row(Activity activity, String text, int memberId) {
        Ui.waitUntil(() -> true);
        View view = textView(root(activity), text);
        // `findViewById` also matches the view itself, so the climb stops at the nearest ancestor
        // holding the member. For example, text in a row's label and a member button in the same
        // row stop the climb at the row.
        while (view != null && view.findViewById(memberId) == null) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view == null ? null : view.findViewById(memberId);
    }

    static void tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        Ui.waitUntil(() -> true);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static TextView find(Activity activity, String text) {
        return textView(root(activity), text);
    }

    static TextView textView(View root, String text) {
        // Hidden or gone subtrees are skipped, so only what the screen shows can match; the search
        // is depth-first and the first match in child order wins.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Only explicit intents carry a component; a missing class turns into an
            // `AssertionError` that fails the test.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
