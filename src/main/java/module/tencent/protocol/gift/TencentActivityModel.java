/*
 * Fetches the activity list for a room and hands it to a caller's callback. list builds a fresh
 * TencentActivityApi, fills its request, flattens it into form fields and posts them through the
 * Retrofit service. It cancels any subscription saved under the same path first and saves the new
 * subscriber under that path, which ties each request path to its latest call. On error code zero
 * the reply is decrypted, parsed into the response, exposed through the public list field and
 * passed to the callback; otherwise the error text is shown as a toast.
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

public class TencentActivityModel extends BaseModel {
    private TencentActivityApi mTencentActivityApi;
    public ArrayList<TENCENT_LIST> list;

    public TencentActivityModel(Context context) {
        super(context);
    }

    /**
     * The subscriber reads mTencentActivityApi when the reply arrives, not when it is created, so
     * each call replaces the object that any pending reply would fill.
     */
    public void list(HttpApiResponse businessResponse, int room_num, int exp_type, int page, int per_page, String pet_type) {
        mTencentActivityApi = new TencentActivityApi();
        mTencentActivityApi.request.room_num = room_num;
        mTencentActivityApi.request.type = exp_type;
        mTencentActivityApi.request.pet_type = pet_type;
        mTencentActivityApi.request.page = page;
        mTencentActivityApi.request.per_page = per_page;
        mTencentActivityApi.httpApiResponse = businessResponse;

        Map<String, Object> params = new HashMap<>();
        try {
            // If serialising fails, the exception is only printed and the request goes out with
            // the empty map.
            params = Utils.transformJsonToMap(mTencentActivityApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TencentActivityApi.TencentActivityService service = retrofit.create(TencentActivityApi.TencentActivityService.class);
        Observable<JSONObject> observable = service.list(params);
        subscriberCenter.unSubscribe(TencentActivityApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject json) {
                try {
                    // The error code comes from the subscriber's own state, not from the json
                    // argument; a null reply with code zero does nothing and the callback is not
                    // called.
                    if (getErrorCode() == 0) {
                        if (json != null) {
                            JSONObject object = decryptData(json);
                            mTencentActivityApi.response.fromJson(object);
                            // list refers to the response's own ArrayList rather than a copy, so
                            // it changes if that response is parsed again.
                            list = mTencentActivityApi.response.list;
                            mTencentActivityApi.httpApiResponse.OnHttpResponse(mTencentActivityApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    // A parse or decrypt failure is only printed; the callback is skipped and no
                    // toast is shown.
                    e.printStackTrace();
                }
            }
        };

        CoreUtil.subscribe(observable, subscriber);

        subscriberCenter.saveSubscription(TencentActivityApi.apiURI, subscriber);
    }
}
