/*
 * Marks one address as the default and checks the reply's error code. The id string is turned into
 * an int for the request. On code 0 it parses the decrypted body and passes the Api to the
 * caller's HttpApiResponse. On a nonzero code it shows the server's error text as a toast and does
 * not call back. The optional dialog is shown before subscribing and is closed in onNext or
 * onError.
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

import brarilia.protocol.EcConsigneeSetdefaultApi;

/**
 * Makes a shipping address the default one of the signed-in user.
 */
public class ConsigneeSetDefaultModel extends BaseModel {

    public ConsigneeSetDefaultModel(Context context) {
        super(context);
    }

    /**
     * The dialog (may be null) shows while the request runs.
     */
    public void setDefault(HttpApiResponse httpApiResponse, String consigneeId, final Dialog dialog) {
        mEcConsigneeSetdefaultApi = new EcConsigneeSetdefaultApi();
        mEcConsigneeSetdefaultApi.httpApiResponse = httpApiResponse;
        // For example, "12" becomes 12. A null or non-numeric id makes Integer.parseInt throw
        // NumberFormatException here, so the method ends before any request is built or the dialog
        // is shown.
        mEcConsigneeSetdefaultApi.request.consignee = Integer.parseInt(consigneeId);

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(mEcConsigneeSetdefaultApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcConsigneeSetdefaultApi.EcConsigneeSetdefaultService service = retrofit.create(EcConsigneeSetdefaultApi.EcConsigneeSetdefaultService.class);
        Observable<JSONObject> observable = service.getEcConsigneeSetdefault(dataPost);

        // Paired with saveSubscription under the same apiURI key, so a new call replaces the
        // subscription that an earlier call saved.
        subscriberCenter.unSubscribe(EcConsigneeSetdefaultApi.apiURI);

        if (dialog != null) {
            dialog.show();
        }
        // Final capture keeps this call's Api for the callback, even if setDefault runs again
        // first.
        final EcConsigneeSetdefaultApi api = mEcConsigneeSetdefaultApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // Placed before the error check, so the dialog closes on a server error as well as
                // on success.
                dismiss(dialog);
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            api.response.fromJson(decryptData(jsonObject));
                            // No reply data is stored on this model; the caller gets only the Api.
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
        subscriberCenter.saveSubscription(EcConsigneeSetdefaultApi.apiURI, subscriber);
    }

    private static void dismiss(Dialog dialog) {
        // Guards against a null dialog and one already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // ------------------------------------------------------------------------------------EcConsigneeSetdefault
    private EcConsigneeSetdefaultApi mEcConsigneeSetdefaultApi;
}
