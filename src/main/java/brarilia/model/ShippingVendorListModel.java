/*
 * Asks which shipping ways a shop offers for some goods and an address, and stores the answer in
 * vendors. getShippingVendors fills the request, cancels a vendor request still running, shows the
 * optional dialog and subscribes. onNext and onError both close the dialog through dismiss first.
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

import brarilia.protocol.EcShippingVendorListApi;
import brarilia.protocol.SHIPPING_PRODUCT;
import brarilia.protocol.SHIPPING_VENDOR;

/**
 * The shipping ways of a shop for the given goods and address. vendors holds those of the last reply.
 */
public class ShippingVendorListModel extends BaseModel {

    /**
     * Empty until the first reply; afterwards it is the list object taken from the reply.
     */
    public ArrayList<SHIPPING_VENDOR> vendors = new ArrayList<SHIPPING_VENDOR>();

    public ShippingVendorListModel(Context context) {
        super(context);
    }

    /**
     * The dialog (may be null) shows while the request runs.
     */
    public void getShippingVendors(HttpApiResponse httpApiResponse, String shop, String addressId, ArrayList<SHIPPING_PRODUCT> products, final Dialog dialog) {
        mEcShippingVendorListApi = new EcShippingVendorListApi();
        mEcShippingVendorListApi.httpApiResponse = httpApiResponse;
        mEcShippingVendorListApi.request.shop = shop;
        mEcShippingVendorListApi.request.address = addressId;
        // A null products list sends the request without goods rather than failing.
        if (products != null) {
            mEcShippingVendorListApi.request.products.addAll(products);
        }

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            // On JSONException the error is printed and an empty map is posted.
            dataPost = Utils.transformJsonToMap(mEcShippingVendorListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcShippingVendorListApi.EcShippingVendorListService service = retrofit.create(EcShippingVendorListApi.EcShippingVendorListService.class);
        Observable<JSONObject> observable = service.getEcShippingVendorList(dataPost);

        // Cancels an earlier vendor request, so a reply for old goods or an old address cannot
        // arrive after this one.
        subscriberCenter.unSubscribe(EcShippingVendorListApi.apiURI);

        if (dialog != null) {
            dialog.show();
        }
        // Captured so the callback uses this call's Api even if a later call replaces the field.
        final EcShippingVendorListApi api = mEcShippingVendorListApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // Closed first, so server errors and parse failures close it as well.
                dismiss(dialog);
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            api.response.fromJson(decryptData(jsonObject));
                            // Reassigned, not copied, so lists taken from this field earlier keep
                            // the old vendors.
                            vendors = api.response.vendors;
                            api.httpApiResponse.OnHttpResponse(api);
                        }
                    } else {
                        // On a non-zero error code vendors keeps its previous list and the caller
                        // is not notified.
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The dialog is closed before the base class handles the error.
                dismiss(dialog);
                super.onError(e);
            }
        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcShippingVendorListApi.apiURI, subscriber);
    }

    /**
     * Does nothing for a null dialog or one already closed, so both callbacks can call it without
     * checks.
     */
    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // ------------------------------------------------------------------------------------EcShippingVendorList
    private EcShippingVendorListApi mEcShippingVendorListApi;
}
