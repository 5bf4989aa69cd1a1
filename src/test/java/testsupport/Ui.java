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
        return server;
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
