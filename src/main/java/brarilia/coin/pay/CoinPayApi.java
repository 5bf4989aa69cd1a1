package brarilia.coin.pay;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Creates an unpaid coin order for one coin pack; the order is then paid through
 * EcPaymentPayApi with the channel "live". CoinPayModel creates a new instance for every call.
 */
public class CoinPayApi extends HttpApi {
    public static String apiURI = "zb/zb.coin.pay";
    public CoinPayRequest request = new CoinPayRequest();
    public CoinPayResponse response = new CoinPayResponse();

    /**
     * Retrofit sends the request fields as a form-encoded POST body.
     */
    public interface CoinPayService {
        @FormUrlEncoded
        @POST("zb/zb.coin.pay")
        Observable<JSONObject> coinPay(@FieldMap Map<String, Object> params);
    }
}
