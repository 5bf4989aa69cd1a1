/*
 * Binds the balance endpoint, which takes no request fields: the Retrofit service sends a bare
 * POST, and the reply goes into MineBalanceTotalResponse.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import org.json.JSONObject;

import retrofit2.http.POST;

import rx.Observable;

public class MineBalanceTotalApi extends HttpApi {

    public static String			apiURI	= "v2/ecapi.score.get";


    public MineBalanceTotalResponse response = new MineBalanceTotalResponse();

    public interface PraiseDesignService {
        @POST("v2/ecapi.score.get")
        Observable<JSONObject> getBalance();
    }
}
