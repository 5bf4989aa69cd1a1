/*
 * Sends a shop id and an order total and checks the reply's error code. On code 0 it parses the
 * decrypted body, takes the response's coupon list and sets total to that list's size before
 * calling the caller's HttpApiResponse. On a nonzero code it shows the server's error text as a
 * toast and leaves both fields unchanged. The optional dialog is shown before subscribing and is
 * closed in onNext or onError.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.COUPON;
import brarilia.protocol.EcCouponAvailableApi;

/**
 * The signed-in user's coupons that an order of the shop with the given total may use. total is
 * how many there are.
 */
public class CouponAvailableListModel extends BaseModel {

    /**
     * Replaced by each successful reply rather than filled, so a reference taken earlier keeps the
     * old list.
     */
    public List<COUPON> coupons = new ArrayList<COUPON>();
    /**
     * The count of coupons, worked out here from the list size rather than read from the reply.
     */
    public int total;

    public CouponAvailableListModel(Context context) {
        super(context);
    }

    /**
     * The dialog (may be null) shows while the request runs.
     */
    public void getCouponAvaliableList(HttpApiResponse httpApiResponse, int shop, String total, final Dialog dialog) {
        mEcCouponAvailableApi = new EcCouponAvailableApi();
        mEcCouponAvailableApi.httpApiResponse = httpApiResponse;
        mEcCouponAvailableApi.request.shop = shop;
        // The order total is sent as the string passed in, with no parsing or check here.
        mEcCouponAvailableApi.request.total = total;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(mEcCouponAvailableApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcCouponAvailableApi.EcCouponAvailableService service = retrofit.create(EcCouponAvailableApi.EcCouponAvailableService.class);
        Observable<JSONObject> observable = service.getEcCouponAvailable(dataPost);

        // Paired with saveSubscription under the same apiURI, so a new request replaces the
        // subscription that an earlier one saved.
        subscriberCenter.unSubscribe(EcCouponAvailableApi.apiURI);

        if (dialog != null) {
            dialog.show();
        }
        final EcCouponAvailableApi api = mEcCouponAvailableApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // Placed before the error check, so the dialog closes on any reply.
                dismiss(dialog);
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            api.response.fromJson(decryptData(jsonObject));
                            coupons = api.response.coupons;
                            // The method's String parameter total hides this int field, so the
                            // field is named through CouponAvailableListModel.this. For example, a
                            // reply with three coupons sets total to 3.
                            CouponAvailableListModel.this.total = coupons.size();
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
        subscriberCenter.saveSubscription(EcCouponAvailableApi.apiURI, subscriber);
    }

    private static void dismiss(Dialog dialog) {
        // Null-safe, and skips a dialog already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // ------------------------------------------------------------------------------------EcCouponAvailable
    private EcCouponAvailableApi mEcCouponAvailableApi;
}
