/*
 * Loads one product's details. info puts the product id into a fresh EcProductGetApi request,
 * drops any product fetch still registered under its URI, shows the optional dialog and sends the
 * request. A reply with error code 0 is decrypted and parsed, product is replaced and the caller's
 * HttpApiResponse is called; a nonzero code shows a toast and keeps the old product. The dialog is
 * closed on every reply and on errors.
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

import brarilia.protocol.EcProductGetApi;
import brarilia.protocol.PRODUCT;

/**
 * Fetches one product (EcProductGetApi) into product.
 */
public class ProductInfoModel extends BaseModel {

    /**
     * Null until the first successful reply, and replaced by each later one even if it carries no
     * product.
     */
    public PRODUCT product;

    public ProductInfoModel(Context context) {
        super(context);
    }

    /**
     * The dialog (may be null) shows while the request runs.
     */
    public void info(HttpApiResponse httpApiResponse, String productId, final Dialog dialog) {
        mEcProductGetApi = new EcProductGetApi();
        mEcProductGetApi.httpApiResponse = httpApiResponse;
        mEcProductGetApi.request.product = productId;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            // If toJson throws, dataPost stays empty and the request goes out without the product
            // id.
            dataPost = Utils.transformJsonToMap(mEcProductGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcProductGetApi.EcProductGetService service = retrofit.create(EcProductGetApi.EcProductGetService.class);
        Observable<JSONObject> observable = service.getEcProductGet(dataPost);

        subscriberCenter.unSubscribe(EcProductGetApi.apiURI);

        if (dialog != null) {
            dialog.show();
        }
        // Captured so the reply parses into the Api its own request used, even if info runs again
        // and replaces mEcProductGetApi.
        final EcProductGetApi api = mEcProductGetApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                dismiss(dialog);
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            api.response.fromJson(decryptData(jsonObject));
                            product = api.response.product;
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
        subscriberCenter.saveSubscription(EcProductGetApi.apiURI, subscriber);
    }

    /**
     * Skips a null dialog and one already closed; onNext and onError both call it.
     */
    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // ------------------------------------------------------------------------------------EcProductGet
    private EcProductGetApi mEcProductGetApi;
}
