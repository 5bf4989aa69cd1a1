/*
 * Sends a request to empty the cart and passes the parsed EcCartClearApi to the caller. The
 * request carries no fields of its own beyond what EcCartClearApi's request object serialises. The
 * optional dialog opens before the request is subscribed and closes when a reply or an error
 * arrives, and a newer call releases the subscription of the one before it.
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

import brarilia.protocol.EcCartClearApi;

/**
 * Empties the signed-in user's cart.
 */
public class CartClearModel extends BaseModel {

    public CartClearModel(Context context) {
        super(context);
    }

    /**
     * The dialog (may be null) shows while the request runs.
     */
    public void clear(HttpApiResponse httpApiResponse, final Dialog dialog) {
        mEcCartClearApi = new EcCartClearApi();
        mEcCartClearApi.httpApiResponse = httpApiResponse;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            // A JSONException is only printed; the empty map is then posted.
            dataPost = Utils.transformJsonToMap(mEcCartClearApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcCartClearApi.EcCartClearService service = retrofit.create(EcCartClearApi.EcCartClearService.class);
        Observable<JSONObject> observable = service.getEcCartClear(dataPost);

        // Releases the subscription saved under this apiURI key by an earlier clear.
        subscriberCenter.unSubscribe(EcCartClearApi.apiURI);

        if (dialog != null) {
            dialog.show();
        }
        // The callbacks use this local copy because the field points at the newest request once
        // clear runs again.
        final EcCartClearApi api = mEcCartClearApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // The dialog closes before the reply is checked, so every outcome of onNext leaves
                // it closed.
                dismiss(dialog);
                try {
                    // A non-zero error code shows its description and skips the callback; a null
                    // reply skips it silently.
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
                // Errors bypass onNext, so the dialog must be closed here too.
                dismiss(dialog);
                super.onError(e);
            }
        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcCartClearApi.apiURI, subscriber);
    }

    /**
     * Safe to call twice or with null because it checks both before closing.
     */
    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // ------------------------------------------------------------------------------------EcCartClear
    private EcCartClearApi mEcCartClearApi;
}
