/*
 * Sends an existing address's id together with its new name, mobile, regions and street address,
 * then checks the reply's error code. On code 0 it parses the decrypted body, keeps the returned
 * address in consignee and passes the Api to the caller's HttpApiResponse. On a nonzero code it
 * shows the server's error text as a toast and does not call back. The optional dialog is shown
 * before subscribing and is closed in onNext or onError.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.EcConsigneeUpdateApi;

/**
 * Changes a shipping address of the signed-in user. consignee is the address as stored.
 */
public class ConsigneeUpdateModel extends BaseModel {

    /**
     * Null until a successful reply, and replaced by each later one.
     */
    public CONSIGNEE consignee;

    public ConsigneeUpdateModel(Context context) {
        super(context);
    }

    /**
     * The dialog (may be null) shows while the request runs.
     */
    public void update(HttpApiResponse httpApiResponse, String consigneeId, String name, String mobile, ArrayList<String> regions, String address, final Dialog dialog) {
        mEcConsigneeUpdateApi = new EcConsigneeUpdateApi();
        mEcConsigneeUpdateApi.httpApiResponse = httpApiResponse;
        // The id picks which stored address the other fields replace, and it is sent as the string
        // given.
        mEcConsigneeUpdateApi.request.consignee = consigneeId;
        mEcConsigneeUpdateApi.request.name = name;
        mEcConsigneeUpdateApi.request.mobile = mobile;
        // A null regions list adds nothing, so the request keeps the regions list the Api built.
        if (regions != null) {
            mEcConsigneeUpdateApi.request.regions.addAll(regions);
        }
        mEcConsigneeUpdateApi.request.address = address;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(mEcConsigneeUpdateApi.request.toJson());
        } catch (JSONException e) {
            // On this exception dataPost stays empty and the update is still sent.
            e.printStackTrace();
        }

        EcConsigneeUpdateApi.EcConsigneeUpdateService service = retrofit.create(EcConsigneeUpdateApi.EcConsigneeUpdateService.class);
        Observable<JSONObject> observable = service.getEcConsigneeUpdate(dataPost);

        // Paired with saveSubscription under the same apiURI, so each update replaces the
        // subscription that an earlier update saved.
        subscriberCenter.unSubscribe(EcConsigneeUpdateApi.apiURI);

        if (dialog != null) {
            dialog.show();
        }
        // Final capture means the callback reads this call's Api, even if a later update replaces
        // mEcConsigneeUpdateApi first.
        final EcConsigneeUpdateApi api = mEcConsigneeUpdateApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // Runs before the error check, so the dialog closes on every reply that reaches
                // onNext.
                dismiss(dialog);
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            api.response.fromJson(decryptData(jsonObject));
                            // Set before the callback, so the caller can read consignee inside
                            // OnHttpResponse.
                            consignee = api.response.consignee;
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
                // Closes the dialog, then leaves the error to NormalSubscriber's handling.
                dismiss(dialog);
                super.onError(e);
            }
        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcConsigneeUpdateApi.apiURI, subscriber);
    }

    /**
     * Null-safe and skips a dialog that is not showing.
     */
    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // ------------------------------------------------------------------------------------EcConsigneeUpdate
    private EcConsigneeUpdateApi mEcConsigneeUpdateApi;
}
