/*
 * Sets a new amount for one cart line and passes the parsed EcCartUpdateApi to the caller. The
 * optional dialog is shown before the request is subscribed and closed on the first reply or
 * error. Each call saves its subscriber under the api's URI after releasing the one saved by the
 * previous call, so with quick repeated changes only the newest request is still subscribed.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcCartUpdateApi;

/**
 * Sets the amount of one cart line.
 */
public class CartUpdateModel extends BaseModel {

    public CartUpdateModel(Context context) {
        super(context);
    }

    /**
     * The dialog (may be null) shows while the request runs.
     */
    public void update(HttpApiResponse httpApiResponse, String cartGoodsId, int amount, final Dialog dialog) {
        mEcCartUpdateApi = new EcCartUpdateApi();
        mEcCartUpdateApi.httpApiResponse = httpApiResponse;
        // The cart line's id, with the amount it should have after the update.
        mEcCartUpdateApi.request.good = cartGoodsId;
        mEcCartUpdateApi.request.amount = amount;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            // A JSONException is printed and the empty map is then posted.
            dataPost = Utils.transformJsonToMap(mEcCartUpdateApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcCartUpdateApi.EcCartUpdateService service = retrofit.create(EcCartUpdateApi.EcCartUpdateService.class);
        Observable<JSONObject> observable = service.getEcCartUpdate(dataPost);

        // Releases the subscription an earlier update saved under this apiURI key.
        subscriberCenter.unSubscribe(EcCartUpdateApi.apiURI);

        if (dialog != null) {
            dialog.show();
        }
        // Callbacks use this call's api object, since the field moves to the next request when
        // update runs again.
        final EcCartUpdateApi api = mEcCartUpdateApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // Closed first, so the dialog goes away on success, error code, null reply and
                // parse failure alike.
                dismiss(dialog);
                try {
                    // Only error code 0 with a non-null reply reaches the callback.
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            api.response.fromJson(decryptData(jsonObject));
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
                // Errors never reach onNext, so the dialog is closed here before the base
                // handling.
                dismiss(dialog);
                super.onError(e);
            }
        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcCartUpdateApi.apiURI, subscriber);
    }

    /**
     * Checks for null and isShowing, so a second call does nothing.
     */
    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // ------------------------------------------------------------------------------------EcCartUpdate
    private EcCartUpdateApi mEcCartUpdateApi;
}
