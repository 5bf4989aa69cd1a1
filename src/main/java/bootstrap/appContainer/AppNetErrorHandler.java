/*
 * Installs one process-wide listener on NetworkErrorHandler that turns failed requests into user
 * feedback. HTTP failures show a generic network toast unless the status is 401 or a JSON body
 * arrived. For application error codes, it shows the server's message, or the network toast for
 * -1. The token-expired code and codes 10001/10002 instead clear the session, cart selection and
 * profile data, then open the login screen. Both callbacks return false in every branch.
 */
package bootstrap.appContainer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import appcore.model.AppDataCenter;
import appcore.utility.NetworkErrorHandler;
import appcore.utility.NetworkErrorListener;

import com.sysadex.aiyinsimeng.R;

import foundation.network.vender.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.NetworkCallback;

import java.net.HttpURLConnection;

import module.tradecore.model.CartDataCenter;
import module.user.activity.UserLoginActivity;

import org.json.JSONObject;

import brarilia.SESSION;
import brarilia.protocol.ENUM_ERROR_CODE;

import uikit.component.ToastUtil;

public class AppNetErrorHandler {
    public static void init(final Context context) {

        // Assigning the static field replaces any earlier listener. handleHttpError toasts through
        // the Context captured from init, while handleAppError shadows it with its own parameter.
        NetworkErrorHandler.networkErrorListener = new NetworkErrorListener() {
            @Override
            public boolean handleHttpError(NetworkCallback callback, String absoluteUrl, JSONObject json, AjaxStatus status) {
                // A toast appears only when there is no JSON body and the status is not 401. A 500
                // with a null body toasts, a 401 never does, and a null status with a null body
                // also toasts.
                if((status == null || status.getCode() != HttpURLConnection.HTTP_UNAUTHORIZED) && json == null) {
                    ToastUtil.toastShow(context, R.string.data_get_error_plase_check_net);
                }
                return false;
            }

            @Override
            public boolean handleAppError(Context context, String callerName, int code, String errorString) {
                if (code == ENUM_ERROR_CODE.TOKEN_EXPIRED.value()) {
                    ToastUtil.toastShow(context, R.string.error_signin_time_out);
                    SESSION.getInstance().clear();
                    CartDataCenter.getInstance().clearSelect();
                    Intent intent = new Intent(context, UserLoginActivity.class);
                    intent.putExtra("needLogin", false);
                    // The cast on the next line requires the caller's context to be an Activity,
                    // so the slide-in animation applies to the login launch just started.
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                    SESSION.getInstance().clear();
                    AppDataCenter.getInstance().clearProfileData();
                } else if (code != 10002 && code != 10001) {
                    if (code == -1) {
                        ToastUtil.toastShow(context, R.string.data_get_error_plase_check_net);
                    } else {
                        ToastUtil.toastShow(context, errorString);
                    }
                } else {
                    // 10001 / 10002: session invalid, go back to login
                    SESSION.getInstance().clear();
                    CartDataCenter.getInstance().clearSelect();
                    ToastUtil.toastShow(context, R.string.error_signin_time_out);
                    Intent intent = new Intent(context, UserLoginActivity.class);
                    intent.putExtra("needLogin", false);
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                    SESSION.getInstance().clear();
                    AppDataCenter.getInstance().clearProfileData();
                }
                return false;
            }
        };
    }
}
