package network.retrofit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CoreUtil {

    /**
     * Runs the request on the io scheduler and delivers its result on the main thread, where the
     * subscriber may touch views. Call it from the main thread: the subscriber's onStart runs
     * right away on the calling thread.
     */
    public static <T> void subscribe(Observable<T> observable, Subscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
