/*
 * Ties the gift list endpoint path to a request and response pair and declares the Retrofit
 * form-post service for it, reusing the request and response types of the activity list.
 */
package module.tencent.protocol.gift;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class TencentGiftApi extends HttpApi {
    public static String apiURI = "zb/zb.gift.list";
    public TencentGiftRequest request = new TencentGiftRequest();
    public TencentGiftResponse response = new TencentGiftResponse();

    public interface TencentGifService {
        @FormUrlEncoded
        @POST("zb/zb.gift.list")
        Observable<JSONObject> list(@FieldMap Map<String, Object> map);
    }
}
