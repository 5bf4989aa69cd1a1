/*
 * Sends the id of an address to delete and checks the reply's error code. On code 0 it parses the
 * decrypted body and passes the Api to the caller's HttpApiResponse. On a nonzero code it shows
 * the server's error text as a toast and does not call back. No reply data is kept on the model.
 * The optional dialog is shown before subscribing and is closed in onNext or onError.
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

import brarilia.protocol.EcConsigneeDeleteApi;

/**
 * Removes a shipping address of the signed-in user.
 */
public class ConsigneeDeleteModel extends BaseModel {

    public ConsigneeDeleteModel(Context context) {
        super(context);
    }

    /**
     * The dialog (may be null) shows while the request runs.
     */
    public void delete(HttpApiResponse httpApiResponse, String consigneeId, final Dialog dialog) {
        mEcConsigneeDeleteApi = new EcConsigneeDeleteApi();
        mEcConsigneeDeleteApi.httpApiResponse = httpApiResponse;
        // The id goes into the request as given, with no local check.
        mEcConsigneeDeleteApi.request.consignee = consigneeId;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(mEcConsigneeDeleteApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcConsigneeDeleteApi.EcConsigneeDeleteService service = retrofit.create(EcConsigneeDeleteApi.EcConsigneeDeleteService.class);
        Observable<JSONObject> observable = service.getEcConsigneeDelete(dataPost);

        // Paired with saveSubscription under the same apiURI key, so each delete replaces the
        // subscription that an earlier delete saved.
        subscriberCenter.unSubscribe(EcConsigneeDeleteApi.apiURI);

        if (dialog != null) {
            dialog.show();
        }
        // Final capture keeps this call's Api for the callback, even if delete runs again before
        // the reply.
        final EcConsigneeDeleteApi api = mEcConsigneeDeleteApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // Dismissed ahead of the error check, so a failed delete also closes the dialog.
                dismiss(dialog);
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            api.response.fromJson(decryptData(jsonObject));
                            // Only the Api reaches the caller; nothing from the response is copied
                            // onto this model.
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
        subscriberCenter.saveSubscription(EcConsigneeDeleteApi.apiURI, subscriber);
    }

    /**
     * Skips a null dialog and one that is no longer showing.
     */
    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // ------------------------------------------------------------------------------------EcConsigneeDelete
    private EcConsigneeDeleteApi mEcConsigneeDeleteApi;
}
