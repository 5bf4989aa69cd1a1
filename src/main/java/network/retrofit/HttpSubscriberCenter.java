package network.retrofit;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

/**
 * The running subscriptions of one model, keyed by the Api's URI, so a new request can cancel
 * the one still pending under the same URI.
 */
public class HttpSubscriberCenter {

    private Map<String, Subscription> mSubscriptions = new HashMap<String, Subscription>();

    public void saveSubscription(String key, Subscription subscription) {
        mSubscriptions.put(key, subscription);
    }

    /**
     * Unsubscribes the subscription saved under key, if any, and forgets it.
     */
    public void unSubscribe(String key) {
        Subscription subscription = mSubscriptions.remove(key);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
