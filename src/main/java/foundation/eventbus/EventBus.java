package foundation.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 事件总线
 * <p>
 * A subscriber is any object with a public {@code onEvent(Object)} method; objects without one can
 * be registered but receive nothing. {@link #post(Object)} hands the event to every subscriber in
 * the order they registered, on the main thread: at once when posted from the main thread, else
 * through a main-looper Handler.
 */
public class EventBus {

    private static volatile EventBus defaultInstance;

    private final List<Object> subscribers = new ArrayList<Object>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public EventBus() {
    }

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Adds the subscriber. Registering the same object twice delivers each event to it twice, so
     * callers check {@link #isregister(Object)} first.
     */
    public void register(Object subscriber) {
        synchronized (subscribers) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscribers) {
            for (int i = subscribers.size() - 1; i >= 0; i--) {
                if (subscribers.get(i) == subscriber) {
                    subscribers.remove(i);
                }
            }
        }
    }

    public boolean isregister(Object subscriber) {
        synchronized (subscribers) {
            for (Object registered : subscribers) {
                if (registered == subscriber) {
                    return true;
                }
            }
            return false;
        }
    }

    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    /**
     * Works on a copy of the list, so a subscriber may unregister (or register others) while
     * handling the event; one removed before its turn is skipped.
     */
    private void deliver(Object event) {
        List<Object> snapshot;
        synchronized (subscribers) {
            snapshot = new ArrayList<Object>(subscribers);
        }
        for (Object subscriber : snapshot) {
            if (!isregister(subscriber)) {
                continue;
            }
            Method method = findOnEvent(subscriber.getClass());
            if (method == null) {
                continue;
            }
            try {
                method.invoke(subscriber, event);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }

    private static Method findOnEvent(Class<?> type) {
        try {
            return type.getMethod("onEvent", Object.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
