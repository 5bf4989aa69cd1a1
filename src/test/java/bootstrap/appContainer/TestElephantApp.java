package bootstrap.appContainer;

import com.facebook.soloader.SoLoader;

/**
 * The host's part under Robolectric, which picks this class for ElephantApp by its name: Robolectric
 * leaves nativeLibraryDir null, so SoLoader goes into test mode before Fresco starts.
 */
public class TestElephantApp extends ElephantApp {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
