/*
 * Stand-in for the OneAPM agent class com.blueware.agent.android.PerformanceConfiguration (the SDK is not
 * served by any registry). A plain stand-in: it keeps the FPS switch; nothing is measured or reported.
 */
package com.blueware.agent.android;

public class PerformanceConfiguration {

    private static final PerformanceConfiguration instance = new PerformanceConfiguration();

    private boolean enableFps;

    private PerformanceConfiguration() {
    }

    public static PerformanceConfiguration getInstance() {
        return instance;
    }

    public void setEnableFps(boolean enableFps) {
        this.enableFps = enableFps;
    }
}
