/*
 * Sends a praise for a room. praise builds a new TencentPraiseApi, turns its request JSON into
 * form fields and posts them through Retrofit. On a reply with error code zero, it decrypts the
 * body, fills the api's response and passes the api object to the caller's HttpApiResponse. Any
 * other error code shows a toast instead of calling back. Each call first cancels the subscription
 * stored under the praise apiURI, so only the newest request stays tracked.
 */
package module.tencent.protocol.praise;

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

import brarilia.model.BaseModel;

public class TencentPraiseModel extends BaseModel {

    private TencentPraiseApi mTencentPraiseApi;

    public TencentPraiseModel(Context context) {
        super(context);
    }

    public void praise(HttpApiResponse businessResponse, int room_num) {

        mTencentPraiseApi = new TencentPraiseApi();
        mTencentPraiseApi.request.room_num = room_num;
        mTencentPraiseApi.httpApiResponse = businessResponse;

        // If toJson throws, this empty map is kept and the post goes out with no fields.
        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mTencentPraiseApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TencentPraiseApi.TencentPraiseService service = retrofit
                .create(TencentPraiseApi.TencentPraiseService.class);
        Observable<JSONObject> check = service.praise(map);
        // Cancels the earlier praise subscription before a new one is saved under the same key.
        subscriberCenter.unSubscribe(TencentPraiseApi.apiURI);

        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (TencentPraiseModel.this.getErrorCode() == 0) {
                        if (jsonObject != null) {
                            // The body is decrypted first, so fromJson reads the decrypted object
                            // rather than the raw reply.
                            jsonObject = TencentPraiseModel.this.decryptData(jsonObject);
                            mTencentPraiseApi.response.fromJson(jsonObject);
                            // The caller gets the whole api object and reads the parsed reply from
                            // its response field.
                            mTencentPraiseApi.httpApiResponse.OnHttpResponse(mTencentPraiseApi);
                        }
                    } else {
                        TencentPraiseModel.this.showToast(TencentPraiseModel.this.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(check, subscriber);
        // Saved under apiURI so that the next praise call's unSubscribe can cancel it.
        subscriberCenter.saveSubscription(TencentPraiseApi.apiURI, subscriber);
    }
}
