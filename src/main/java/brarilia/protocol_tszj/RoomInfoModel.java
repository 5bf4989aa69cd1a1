/*
 * Fetches one room through Retrofit. getRoomInfo fills a new RoomInfoApi request and flattens it
 * into a parameter map. It drops any earlier subscription saved under the same URI and subscribes.
 * On a zero error code it decrypts and parses the reply, stores the room and calls the delegate.
 */
package brarilia.protocol_tszj;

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
 * One live room's info (zb/zb.get.room), fetched before the live screen opens.
 */
public class RoomInfoModel extends BaseModel {

    /**
     * The subscriber reads this field, not a local copy, so it always works on the api that the
     * latest call stored.
     */
    private RoomInfoApi mRoomInfoApi;
    public ROOM_INFO room;

    public RoomInfoModel(Context context) {
        super(context);
    }

    /**
     * delegate gets the api with response.room once the room arrives; an error code is toasted
     * instead.
     */
    public void getRoomInfo(HttpApiResponse delegate, String room_num) {
        mRoomInfoApi = new RoomInfoApi();
        mRoomInfoApi.request.room_num = room_num;
        mRoomInfoApi.httpApiResponse = delegate;

        // If toJson throws, the map stays empty and the request goes out with no parameters.
        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mRoomInfoApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RoomInfoApi.RoomInfoService service = retrofit.create(RoomInfoApi.RoomInfoService.class);
        Observable<JSONObject> observable = service.roomInfo(map);
        // A second tap before the first room arrived replaces that request.
        subscriberCenter.unSubscribe(RoomInfoApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject json) {
                try {
                    if (getErrorCode() == 0) {
                        // A null reply does nothing: no delegate call and no toast.
                        if (json != null) {
                            JSONObject decryptJson = decryptData(json);
                            // A JSONException from decrypting or parsing is only printed, and then
                            // the delegate is not called.
                            mRoomInfoApi.response.fromJson(decryptJson);
                            // room is set before the delegate runs, so the delegate can read it
                            // from this model.
                            room = mRoomInfoApi.response.room;
                            mRoomInfoApi.httpApiResponse.OnHttpResponse(mRoomInfoApi);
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
        // Saved under the same URI that the next call unsubscribes.
        subscriberCenter.saveSubscription(RoomInfoApi.apiURI, subscriber);
    }
}
