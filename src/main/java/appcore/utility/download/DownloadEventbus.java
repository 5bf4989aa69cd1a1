package appcore.utility.download;

import foundation.eventbus.EventBus;

/**
 * The bus for download progress and results, kept apart from the default bus so that only
 * download listeners receive them.
 */
public class DownloadEventbus {

    private static volatile EventBus downloadEvent;

    public static EventBus getDownloadEvent() {
        if (downloadEvent == null) {
            synchronized (DownloadEventbus.class) {
                if (downloadEvent == null) {
                    downloadEvent = new EventBus();
                }
            }
        }
        return downloadEvent;
    }
}
