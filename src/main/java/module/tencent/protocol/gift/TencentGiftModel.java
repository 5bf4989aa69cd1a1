/*
 * Fetches the gift list and delivers it to a caller's callback. Each call builds a new
 * TencentGiftApi, copies the paging and filter arguments into its request, turns that into form
 * fields and posts them. The subscription saved under the gift path is cancelled before the new
 * one is stored there. On error code zero the decrypted reply fills the response, the public list
 * field takes its entries, and the callback receives the whole Api object.
 */
package module.tencent.protocol.gift;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.model.BaseModel;

public class TencentGiftModel extends BaseModel {
    private TencentGiftApi mTencentGiftApi;
    public ArrayList<TENCENT_LIST> list;

    public TencentGiftModel(Context context) {
        super(context);
    }

    public void list(HttpApiResponse businessResponse, int room_num, int exp_type, int page, int per_page, String pet_type) {
        // The anonymous subscriber reads this field when its reply arrives, so a newer call's
        // object is the one that gets filled.
        mTencentGiftApi = new TencentGiftApi();
        mTencentGiftApi.request.pet_type = pet_type;
        mTencentGiftApi.request.room_num = room_num;
        mTencentGiftApi.request.type = exp_type;
        mTencentGiftApi.request.page = page;
        mTencentGiftApi.request.per_page = per_page;

        mTencentGiftApi.httpApiResponse = businessResponse;

        Map<String, Object> params = new HashMap<>();
        try {
            // A JSONException here is printed and the post proceeds with no form fields.
            params = Utils.transformJsonToMap(mTencentGiftApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TencentGiftApi.TencentGifService service = retrofit.create(TencentGiftApi.TencentGifService.class);
        Observable<JSONObject> observable = service.list(params);
        // Done before creating the new subscriber so a reply from an earlier gift list call is not
        // delivered alongside this one.
        subscriberCenter.unSubscribe(TencentGiftApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject json) {
                try {
                    // A nonzero code shows the error description as a toast and skips parsing; a
                    // null reply with code zero is dropped silently.
                    if (getErrorCode() == 0) {
                        if (json != null) {
                            JSONObject object = decryptData(json);
                            mTencentGiftApi.response.fromJson(object);
                            // Shares the response's ArrayList by reference.
                            list = mTencentGiftApi.response.list;
                            mTencentGiftApi.httpApiResponse.OnHttpResponse(mTencentGiftApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        CoreUtil.subscribe(observable, subscriber);

        subscriberCenter.saveSubscription(TencentGiftApi.apiURI, subscriber);
    }
}
