/*
 * Creates a coin order for one coin pack per coinPay call and hands the parsed reply to the
 * caller's callback. Each call builds a fresh CoinPayApi with the product id and the callback, and
 * sends its request JSON as form fields. It then cancels this model's earlier order request and
 * registers the new ProgressSubscriber under the same apiURI.
 */
package brarilia.coin.pay;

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

/**
 * Creates an unpaid coin order for a coin pack. The callback receives the api object; its
 * response.data.order.id is the order to pay.
 */
public class CoinPayModel extends BaseModel {
    private CoinPayApi mCoinPayApi;

    public CoinPayModel(Context context) {
        super(context);
    }

    public void coinPay(HttpApiResponse businessResponse, String productId) {
        mCoinPayApi = new CoinPayApi();
        mCoinPayApi.request.product_id = productId;
        mCoinPayApi.httpApiResponse = businessResponse;

        Map<String, Object> params = new HashMap<>();
        try {
            // If toJson throws, the empty map is sent and the request carries no product_id.
            params = Utils.transformJsonToMap(mCoinPayApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CoinPayApi.CoinPayService service = retrofit.create(CoinPayApi.CoinPayService.class);
        Observable<JSONObject> observable = service.coinPay(params);
        // Cancels the order request still under way from this model, so only the latest coinPay
        // answers.
        subscriberCenter.unSubscribe(CoinPayApi.apiURI);

        // Captured so the reply fills this call's api even if a later call has replaced
        // mCoinPayApi.
        final CoinPayApi api = mCoinPayApi;
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject json) {
                try {
                    // A non-zero header error code shows its description as a toast, and the
                    // callback then gets nothing.
                    if (getErrorCode() == 0) {
                        if (json != null) {
                            JSONObject object = decryptData(json);
                            api.response.fromJson(object);
                            api.httpApiResponse.OnHttpResponse(api);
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
        subscriberCenter.saveSubscription(CoinPayApi.apiURI, subscriber);
    }
}
