/*
 * Sends one add-to-cart request built from a product id, the chosen property ids and an amount,
 * and passes the parsed EcCartAddApi to the caller. The optional dialog is shown before the
 * request is subscribed and closed as soon as a reply or an error arrives. Each call saves its
 * subscriber under the api's URI after releasing the one from the call before.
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

import brarilia.protocol.EcCartAddApi;

/**
 * Puts a product with its chosen property values (attribute ids) into the signed-in user's cart.
 * The caller posts CustomMessageConstant.SHOP_CART_COUNT_CHANGE on success so that the cart
 * badge follows.
 */
public class CartAddModel extends BaseModel {

    public CartAddModel(Context context) {
        super(context);
    }

    /**
     * The dialog (may be null) shows while the request runs.
     */
    public void add(HttpApiResponse httpApiResponse, String productId, ArrayList<String> propertyIds, int amount, final Dialog dialog) {
        mEcCartAddApi = new EcCartAddApi();
        mEcCartAddApi.httpApiResponse = httpApiResponse;
        mEcCartAddApi.request.product = productId;
        // A null list sends no property ids; otherwise each id is appended in the caller's order.
        if (propertyIds != null) {
            mEcCartAddApi.request.property.addAll(propertyIds);
        }
        mEcCartAddApi.request.amount = amount;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            // On a JSONException the stack trace is printed and the empty map is still posted.
            dataPost = Utils.transformJsonToMap(mEcCartAddApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcCartAddApi.EcCartAddService service = retrofit.create(EcCartAddApi.EcCartAddService.class);
        Observable<JSONObject> observable = service.getEcCartAdd(dataPost);

        // Releases the subscription an earlier add saved under this apiURI key.
        subscriberCenter.unSubscribe(EcCartAddApi.apiURI);

        if (dialog != null) {
            dialog.show();
        }
        // Holds this call's api object, since the field is replaced when add runs again.
        final EcCartAddApi api = mEcCartAddApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // Closing first means the dialog also closes on a non-zero error code, a null
                // reply or a parse failure.
                dismiss(dialog);
                try {
                    // Only error code 0 reaches the callback; any other code shows a toast
                    // instead.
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
                // Failures that never reach onNext close the dialog here before the base handling
                // runs.
                dismiss(dialog);
                super.onError(e);
            }
        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcCartAddApi.apiURI, subscriber);
    }

    /**
     * Accepts null and an already closed dialog, so onNext and onError can both call it.
     */
    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // ------------------------------------------------------------------------------------EcCartAdd
    private EcCartAddApi mEcCartAddApi;
}
