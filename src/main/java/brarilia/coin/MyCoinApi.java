package brarilia.coin;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * A user's coins (萌币), spent on live-room gifts and bought in packs on the coin screen.
 * MyCoinModel creates a new instance for every call.
 */
public class MyCoinApi extends HttpApi {
    public static String apiURI = "zb/zb.my.coin";
    public MyCoinRequest request = new MyCoinRequest();
    public MyCoinResponse response = new MyCoinResponse();

    /**
     * Retrofit sends the request fields as a form-encoded POST body.
     */
    public interface MyCoinService {
        @FormUrlEncoded
        @POST("zb/zb.my.coin")
        Observable<JSONObject> myCoin(@FieldMap Map<String, Object> params);
    }
}
