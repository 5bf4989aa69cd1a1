/*
 * Binds the goods purchase endpoint path to one purchase request and response, and declares the
 * Retrofit service that posts the request as form fields and returns the JSON reply as an
 * Observable.
 */
package module.tencent.protocol.gift.buy;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class TencentBuyGiftApi extends HttpApi {
    public static String apiURI = "zb/zb.buy.goods";
    public TencentBuyGiftRequest request = new TencentBuyGiftRequest();
    public TencentBuyGiftResponse response = new TencentBuyGiftResponse();

    public interface TencentBuyGifService {
        @FormUrlEncoded
        @POST("zb/zb.buy.goods")
        Observable<JSONObject> buy(@FieldMap Map<String, Object> map);
    }
}
