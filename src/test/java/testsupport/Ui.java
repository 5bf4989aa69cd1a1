package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import brarilia.SESSION;

import com.google.gson.JsonObject;

import stubserver.StubServer;
import stubserver.UserEndpoints;

/** What the tests share: the server stand-in in-process, and waiting on the main looper. */
public final class Ui {
    private static StubServer server;

    private Ui() {
    }

    /**
     * The server stand-in on the configured port, started once for the whole run; each call puts its
     * state back to the seed of data.json, so call it first in each test.
     */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start();
        }
        server.store().reset();
        // Screens of earlier tests that were never destroyed stay on the process-wide buses: each test
        // starts with new ones, as a new process would.
        forget(foundation.eventbus.EventBus.class, "defaultInstance");
        forget(appcore.utility.download.DownloadEventbus.class, "downloadEvent");
        return server;
    }

    public static void forget(Class<?> owner, String field) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs the user in as the login screen leaves it (token from the server, login flag, user), for tests
     * whose job starts behind the login; the login job itself goes through its screen.
     */
    public static void signIn(int userId) {
        JsonObject user = server.store().find("users", userId);
        SESSION.getInstance().setToken(server.store().issueToken(user));
        SESSION.getInstance().setIsLogin(true);
        SESSION.getInstance().setUserInfo(UserEndpoints.userJson(user).toString());
    }

    /** Takes the screen's fragment view down and builds it again, as a return from the back stack does. */
    public static void rebuildView(android.app.Activity screen) {
        android.support.v4.app.FragmentManager m = ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager();
        android.support.v4.app.Fragment shown = m.findFragmentById(com.sysadex.aiyinsimeng.R.id.contentFrame);
        m.beginTransaction().detach(shown).commitNow();
        m.beginTransaction().attach(shown).commitNow();
    }

    /** Runs the main looper until the condition holds (OkHttp answers on its own threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /**
     * The texts of each data row of a list (headers and footers left out), built through its adapter,
     * so rows below the fold count too.
     */
    public static List<List<String>> rows(android.widget.ListView list) {
        List<List<String>> out = new ArrayList<>();
        android.widget.ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return out;
        }
        int end = adapter.getCount() - list.getFooterViewsCount();
        for (int i = list.getHeaderViewsCount(); i < end; i++) {
            out.add(texts(adapter.getView(i, null, list)));
        }
        return out;
    }

    /** The same for a RecyclerView: the texts of each item, built and bound through its adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<List<String>> rows(android.support.v7.widget.RecyclerView list) {
        List<List<String>> out = new ArrayList<>();
        android.support.v7.widget.RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(texts(holder.itemView));
        }
        return out;
    }

    /** The page of a ViewPager at the adapter position, or null while it is not built. */
    public static View page(android.support.v4.view.ViewPager pager, int position) {
        try {
            java.lang.reflect.Field field = android.support.v4.view.ViewPager.LayoutParams.class.getDeclaredField("position");
            field.setAccessible(true);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                android.support.v4.view.ViewPager.LayoutParams params = (android.support.v4.view.ViewPager.LayoutParams) child.getLayoutParams();
                if (!params.isDecor && field.getInt(params) == position) {
                    return child;
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
