/*
 * Sends follow or unfollow requests for one shop and stores the shop from the reply. fav and unfav
 * each build their own request object, flatten it with params and hand the call to send. send
 * shows the optional dialog, subscribes, and on a successful reply parses it, stores shop and
 * calls the listener. The dialog is closed by dismiss on both the reply and the error path.
 * Neither call registers with subscriberCenter, so several requests can be in flight at once and
 * shop holds whichever reply arrived last.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcShopGetRequest;
import brarilia.protocol.EcShopGetResponse;
import brarilia.protocol.EcShopUnwatchApi;
import brarilia.protocol.EcShopWatchApi;
import brarilia.protocol.SHOP;

/**
 * Follows a shop for the signed-in user (EcShopWatchApi) or unfollows it (EcShopUnwatchApi).
 * shop is the shop of the reply, with is_watching and watcher_count as the server has them.
 */
public class ShopFavModel extends BaseModel {

    /**
     * Replaced by each successful reply; null until the first one arrives.
     */
    public SHOP shop;

    public ShopFavModel(Context context) {
        super(context);
    }

    /**
     * The dialog (may be null) shows while the request runs.
     */
    public void fav(HttpApiResponse httpApiResponse, String shopId, Dialog dialog) {
        EcShopWatchApi api = new EcShopWatchApi();
        api.request.shop = shopId;
        EcShopWatchApi.EcShopWatchService service = retrofit.create(EcShopWatchApi.EcShopWatchService.class);
        send(httpApiResponse, api, api.response, service.getEcShopWatch(params(api.request)), dialog);
    }

    /**
     * The dialog (may be null) shows while the request runs. Not cancelled by a later unfav: the
     * followed-shops list may remove several rows one after another.
     */
    public void unfav(HttpApiResponse httpApiResponse, String shopId, Dialog dialog) {
        EcShopUnwatchApi api = new EcShopUnwatchApi();
        api.request.shop = shopId;
        EcShopUnwatchApi.EcShopUnwatchService service = retrofit.create(EcShopUnwatchApi.EcShopUnwatchService.class);
        send(httpApiResponse, api, api.response, service.getEcShopUnwatch(params(api.request)), dialog);
    }

    /**
     * Flattens the request's JSON into a form map. If toJson throws, the exception is only printed
     * and the empty map is sent, so the request goes out with no shop id.
     */
    private static Map<String, Object> params(EcShopGetRequest request) {
        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataPost;
    }

    private void send(HttpApiResponse httpApiResponse, final HttpApi api, final EcShopGetResponse response,
                      Observable<JSONObject> observable, final Dialog dialog) {
        // Set before subscribing, because onNext calls api.httpApiResponse when the reply comes
        // back.
        api.httpApiResponse = httpApiResponse;
        if (dialog != null) {
            dialog.show();
        }
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // Closed before the error code is checked, so the dialog goes away on success, on
                // a server error toast and on a parse failure alike.
                dismiss(dialog);
                try {
                    // Only error code 0 with a non-null body updates shop and calls the listener;
                    // any other code shows the server's message and the listener is not called.
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            response.fromJson(decryptData(jsonObject));
                            shop = response.shop;
                            api.httpApiResponse.OnHttpResponse(api);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                dismiss(dialog);
                super.onError(e);
            }
        };
        CoreUtil.subscribe(observable, subscriber);
    }

    /**
     * Checks isShowing, so calling it for a dialog that was never shown or is already closed does
     * nothing.
     */
    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
