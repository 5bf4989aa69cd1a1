package network.retrofit;

import android.content.Context;

import com.google.gson.stream.MalformedJsonException;
import com.sysadex.aiyinsimeng.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * @desc 带进度框的订阅者
 * Shows a progress dialog from onStart until the request completes or fails. The context must be
 * one a dialog can be shown in (an Activity).
 */
public abstract class ProgressSubscriber<T> extends Subscriber<T> {
    private Context mContext;
    private String mMessage;
    private MyProgressDialog mProgressDialog;

    public ProgressSubscriber(Context context) {
        this.mContext = context;
    }

    /**
     * @param message the text the dialog shows
     */
    public ProgressSubscriber(Context context, String message) {
        this.mContext = context;
        this.mMessage = message;
    }

    @Override
    public void onStart() {
        if (mMessage == null) {
            mProgressDialog = new MyProgressDialog(mContext);
        } else {
            mProgressDialog = new MyProgressDialog(mContext, mMessage);
        }
        mProgressDialog.show();
        // A request cancelled through HttpSubscriberCenter.unSubscribe ends neither way, so the
        // dialog also goes when the subscription is dropped.
        add(Subscriptions.create(new Action0() {
            @Override
            public void call() {
                dismissProgressDialog();
            }
        }));
    }

    @Override
    public void onCompleted() {
        dismissProgressDialog();
    }

    /**
     * Dismisses the dialog; then, like NormalSubscriber, only these four error types show a toast.
     */
    @Override
    public void onError(Throwable e) {
        dismissProgressDialog();
        if (e instanceof ConnectException) {
            ToastUtil.toastShow(mContext, e.getLocalizedMessage());
        } else if (e instanceof SocketTimeoutException) {
            ToastUtil.toastShow(mContext, mContext.getResources().getString(R.string.connect_time_out));
        } else if (e instanceof MalformedJsonException) {
            ToastUtil.toastShow(mContext, mContext.getResources().getString(R.string.gson_error));
        } else if (e instanceof UnknownHostException) {
            ToastUtil.toastShow(mContext, mContext.getResources().getString(R.string.http_failed));
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
