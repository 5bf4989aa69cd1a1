package appcore.utility;

import android.content.Context;

import foundation.network.vender.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.NetworkCallback;

import org.json.JSONObject;

/**
 * Application-wide handler of network and server errors, installed in
 * NetworkErrorHandler.networkErrorListener.
 */
public interface NetworkErrorListener {

    /**
     * An HTTP-level failure: json is the body (null when there was none), status the HTTP status.
     */
    boolean handleHttpError(NetworkCallback callback, String absoluteUrl, JSONObject json, AjaxStatus status);

    /**
     * A reply carrying a non-zero error code. callerName is the class that made the request.
     */
    boolean handleAppError(Context context, String callerName, int code, String errorString);
}
