/*
 * Binds the recommended-users endpoint: a Retrofit service form-POSTs the request map to the path
 * in apiURI, and the reply is parsed into MineInterestResponse.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

// 获取推荐用户
public class MineInterestApi extends HttpApi {

    public static String			apiURI	= "sj/tszj.recommend.user";

    /**
     * Reuses InterestHomePageRequest, although the path is "sj/tszj.recommend.user".
     */
    public InterestHomePageRequest          request = new InterestHomePageRequest();

    public MineInterestResponse			response = new MineInterestResponse();

    public interface MineInterestService {
        @FormUrlEncoded
        @POST("sj/tszj.recommend.user")
        Observable<JSONObject> getInterestUsers(@FieldMap Map<String, Object> params);
    }
}
