/*
 * Base RxJava subscriber that turns common network failures into toasts, leaving onNext to
 * subclasses and doing nothing on completion.
 */
package network.retrofit;

import android.app.Application;
import android.content.Context;

import com.google.gson.stream.MalformedJsonException;
import com.sysadex.aiyinsimeng.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rx.Subscriber;

import uikit.component.ToastUtil;

/**
 * @desc 常用的订阅者
 */
public abstract class NormalSubscriber<T> extends Subscriber<T> {
    private Context mContext;

    /**
     * Only an application context is kept, so a subscriber that outlives a screen does not hold
     * that screen's Activity.
     */
    public NormalSubscriber(Context context) {
        if (context instanceof Application) {
            this.mContext = context;
        } else {
            this.mContext = context.getApplicationContext();
        }
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // A ConnectException shows its own localized message, while timeouts, malformed JSON and
        // unknown hosts map to string resources. Any other error is dropped without a toast.
        if (e instanceof ConnectException) {
            ToastUtil.toastShow(mContext, e.getLocalizedMessage());
        } else if (e instanceof SocketTimeoutException) {
            ToastUtil.toastShow(mContext, mContext.getResources().getString(R.string.connect_time_out));
        }else if (e instanceof MalformedJsonException) {
            ToastUtil.toastShow(mContext, mContext.getResources().getString(R.string.gson_error));
        }else if (e instanceof UnknownHostException) {
            ToastUtil.toastShow(mContext, mContext.getResources().getString(R.string.http_failed));
        }
    }
}
