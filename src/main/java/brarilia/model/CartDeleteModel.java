/*
 * Removes one cart line, given its cart goods id, and passes the parsed EcCartDeleteApi to the
 * caller. The optional dialog is shown before the request is subscribed and closed on the first
 * reply or error. Each call saves its subscriber under the api's URI after releasing the one saved
 * by the previous call.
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

import brarilia.protocol.EcCartDeleteApi;

/**
 * Removes one cart line.
 */
public class CartDeleteModel extends BaseModel {

    public CartDeleteModel(Context context) {
        super(context);
    }

    /**
     * The dialog (may be null) shows while the request runs.
     */
    public void delete(HttpApiResponse httpApiResponse, String cartGoodsId, final Dialog dialog) {
        mEcCartDeleteApi = new EcCartDeleteApi();
        mEcCartDeleteApi.httpApiResponse = httpApiResponse;
        // The id of the cart line, not of the product.
        mEcCartDeleteApi.request.good = cartGoodsId;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            // If serialising fails the stack trace is printed and an empty map is posted.
            dataPost = Utils.transformJsonToMap(mEcCartDeleteApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcCartDeleteApi.EcCartDeleteService service = retrofit.create(EcCartDeleteApi.EcCartDeleteService.class);
        Observable<JSONObject> observable = service.getEcCartDelete(dataPost);

        // Releases the subscription saved under this apiURI key by an earlier delete.
        subscriberCenter.unSubscribe(EcCartDeleteApi.apiURI);

        if (dialog != null) {
            dialog.show();
        }
        // Keeps this call's api object for the callbacks, since the field is overwritten by the
        // next delete.
        final EcCartDeleteApi api = mEcCartDeleteApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // The dialog is closed before anything else, whatever the reply holds.
                dismiss(dialog);
                try {
                    // The caller is called back only for error code 0 and a non-null reply; other
                    // codes show a toast.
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
                // Network and other stream errors close the dialog here, then fall through to the
                // base handling.
                dismiss(dialog);
                super.onError(e);
            }
        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcCartDeleteApi.apiURI, subscriber);
    }

    /**
     * Guards against null and against a dialog that is no longer showing.
     */
    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // ------------------------------------------------------------------------------------EcCartDelete
    private EcCartDeleteApi mEcCartDeleteApi;
}
