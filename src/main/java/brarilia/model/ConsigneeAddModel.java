/*
 * Sends a new shipping address (name, mobile, regions and street address) and checks the reply's
 * error code. On code 0 it parses the decrypted body, keeps the returned address in consignee and
 * passes the Api to the caller's HttpApiResponse. On a nonzero code it shows the server's error
 * text as a toast and does not call back. The optional dialog is shown before subscribing and is
 * dismissed in onNext or onError, whatever the outcome.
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
import brarilia.protocol.EcConsigneeAddApi;

/**
 * Adds a shipping address of the signed-in user. consignee is the address as stored.
 */
public class ConsigneeAddModel extends BaseModel {

    /**
     * Null until a successful reply, and replaced by each later one.
     */
    public CONSIGNEE consignee;

    public ConsigneeAddModel(Context context) {
        super(context);
    }

    /**
     * The dialog (may be null) shows while the request runs.
     */
    public void add(HttpApiResponse httpApiResponse, String name, String mobile, ArrayList<String> regions, String address, final Dialog dialog) {
        mEcConsigneeAddApi = new EcConsigneeAddApi();
        mEcConsigneeAddApi.httpApiResponse = httpApiResponse;
        mEcConsigneeAddApi.request.name = name;
        mEcConsigneeAddApi.request.mobile = mobile;
        // A null regions list adds nothing, so the request keeps its regions list as the Api built
        // it.
        if (regions != null) {
            mEcConsigneeAddApi.request.regions.addAll(regions);
        }
        mEcConsigneeAddApi.request.address = address;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            // On a JSONException dataPost stays empty and the request still goes out.
            dataPost = Utils.transformJsonToMap(mEcConsigneeAddApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcConsigneeAddApi.EcConsigneeAddService service = retrofit.create(EcConsigneeAddApi.EcConsigneeAddService.class);
        Observable<JSONObject> observable = service.getEcConsigneeAdd(dataPost);

        // Paired with saveSubscription under the same apiURI, so a new add replaces the
        // subscription that a previous add saved.
        subscriberCenter.unSubscribe(EcConsigneeAddApi.apiURI);

        if (dialog != null) {
            dialog.show();
        }
        // Captured as final so the callback uses the Api of this call, even if a later add
        // replaces mEcConsigneeAddApi first.
        final EcConsigneeAddApi api = mEcConsigneeAddApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // Runs before the error check, so the dialog also closes on a server error code, a
                // null body or a parse failure.
                dismiss(dialog);
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            api.response.fromJson(decryptData(jsonObject));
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
                // Closes the dialog first and then lets NormalSubscriber's own error handling run.
                dismiss(dialog);
                super.onError(e);
            }
        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcConsigneeAddApi.apiURI, subscriber);
    }

    /**
     * Null is allowed because the dialog is optional. The isShowing check skips a dialog that was
     * already closed elsewhere.
     */
    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // ------------------------------------------------------------------------------------EcConsigneeAdd
    private EcConsigneeAddApi mEcConsigneeAddApi;
}
