/*
 * Sends a purchase of one goods item in a room and reports the outcome to a caller's callback. buy
 * creates a fresh TencentBuyGiftApi, fills its request, converts it to form fields and posts it.
 * The purchase path's earlier subscription is cancelled before the new subscriber is saved under
 * it. On error code zero the decrypted reply fills the response's error fields and the callback
 * gets the Api object; otherwise the error text appears as a toast.
 */
package module.tencent.protocol.gift.buy;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.model.BaseModel;

public class TencentBuyGiftModel extends BaseModel {
    private TencentBuyGiftApi mTencentBuyGiftApi;

    public TencentBuyGiftModel(Context context) {
        super(context);
    }

    /**
     * gift_type is sent under the goods_type key.
     */
    public void buy(HttpApiResponse businessResponse, String goods_id, String gift_type,int room_id) {
        mTencentBuyGiftApi = new TencentBuyGiftApi();
        mTencentBuyGiftApi.request.goods_id = goods_id;
        mTencentBuyGiftApi.request.goods_type = gift_type;
        mTencentBuyGiftApi.request.room_id = room_id;

        mTencentBuyGiftApi.httpApiResponse = businessResponse;

        Map<String, Object> params = new HashMap<>();
        try {
            // On a serialisation failure the exception is printed and an empty form is posted.
            params = Utils.transformJsonToMap(mTencentBuyGiftApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TencentBuyGiftApi.TencentBuyGifService service = retrofit.create(TencentBuyGiftApi.TencentBuyGifService.class);
        Observable<JSONObject> observable = service.buy(params);
        subscriberCenter.unSubscribe(TencentBuyGiftApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject json) {
                try {
                    // The error code is taken from the subscriber, not the reply body, and a null
                    // reply with code zero reaches neither parsing nor the callback.
                    if (getErrorCode() == 0) {
                        if (json != null) {
                            JSONObject object = decryptData(json);
                            mTencentBuyGiftApi.response.fromJson(object);
                            // The callback receives only the error code and error text parsed from
                            // the reply.
                            mTencentBuyGiftApi.httpApiResponse.OnHttpResponse(mTencentBuyGiftApi);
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

        subscriberCenter.saveSubscription(TencentBuyGiftApi.apiURI, subscriber);
    }
}
