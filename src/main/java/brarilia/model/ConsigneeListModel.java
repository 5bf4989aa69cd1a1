/*
 * Loads the address list and checks the reply's error code. On code 0 it parses the decrypted
 * body, swaps consignees for the response's list and passes the Api to the caller's
 * HttpApiResponse. On a nonzero code it shows the server's error text as a toast and leaves
 * consignees as it was. The showDialog flag decides whether the given dialog is used at all. When
 * used, it is shown before subscribing and closed in onNext or onError.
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
import brarilia.protocol.EcConsigneeListApi;

/**
 * The signed-in user's shipping addresses. consignees is never null: empty until the first
 * reply.
 */
public class ConsigneeListModel extends BaseModel {

    /**
     * Each successful reply replaces this list object rather than filling it, so a reference taken
     * earlier still points at the old list.
     */
    public ArrayList<CONSIGNEE> consignees = new ArrayList<CONSIGNEE>();

    public ConsigneeListModel(Context context) {
        super(context);
    }

    /**
     * With showDialog the dialog (may be null) shows while the request runs; without it the list
     * loads silently (a screen that shows other progress at the same time).
     */
    public void getConsigneeLists(HttpApiResponse httpApiResponse, Dialog progressDialog, boolean showDialog) {
        // With showDialog false, dialog is null, so show and both dismiss calls skip it even when
        // progressDialog is set.
        final Dialog dialog = showDialog ? progressDialog : null;
        mEcConsigneeListApi = new EcConsigneeListApi();
        mEcConsigneeListApi.httpApiResponse = httpApiResponse;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(mEcConsigneeListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcConsigneeListApi.EcConsigneeListService service = retrofit.create(EcConsigneeListApi.EcConsigneeListService.class);
        Observable<JSONObject> observable = service.getEcConsigneeList(dataPost);

        // Paired with saveSubscription under the same apiURI, so a new load replaces the
        // subscription that an earlier load saved.
        subscriberCenter.unSubscribe(EcConsigneeListApi.apiURI);

        if (dialog != null) {
            dialog.show();
        }
        // Final capture ties the callback to this call's Api, even if another load replaces
        // mEcConsigneeListApi first.
        final EcConsigneeListApi api = mEcConsigneeListApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // Runs before the error check, so the dialog closes on any reply, including an
                // error code.
                dismiss(dialog);
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            api.response.fromJson(decryptData(jsonObject));
                            // The list is set before the callback runs, so the caller can read
                            // consignees inside OnHttpResponse.
                            consignees = api.response.consignees;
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
        subscriberCenter.saveSubscription(EcConsigneeListApi.apiURI, subscriber);
    }

    private static void dismiss(Dialog dialog) {
        // Null-safe, and does nothing for a dialog that is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // ------------------------------------------------------------------------------------EcConsigneeList
    private EcConsigneeListApi mEcConsigneeListApi;
}
