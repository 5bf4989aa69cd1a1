package foundation.activeandroid.app;

import foundation.activeandroid.ActiveAndroid;

/**
 * Application base that opens the {@link ActiveAndroid} store when the process starts.
 */
public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }
}
