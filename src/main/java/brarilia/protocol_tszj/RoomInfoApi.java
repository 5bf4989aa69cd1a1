/*
 * Describes the form-encoded POST that fetches room information, binding a Retrofit service to the
 * path and to room request and response holders.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class RoomInfoApi extends HttpApi {

    public interface RoomInfoService
    {
        @FormUrlEncoded
        @POST("zb/zb.get.room")
        Observable<JSONObject> roomInfo(@FieldMap Map<String, Object> options);
    }

    public static String apiURI = "zb/zb.get.room";

    public RoomInfoRequest request = new RoomInfoRequest();
    public RoomInfoResponse response = new RoomInfoResponse();
}
