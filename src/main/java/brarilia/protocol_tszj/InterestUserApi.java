/*
 * Binds the follow/unfollow user endpoint: it pairs apiURI and the request and response holders
 * with a Retrofit service whose form POST goes to the same path that apiURI names.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

// 关注/取消关注用户
public class InterestUserApi extends HttpApi {

    public static String apiURI = "sj/tszj.interest.user";

    public InterestUserRequest			request = new InterestUserRequest();

    public InterestUserResponse			response = new InterestUserResponse();

    public interface InterestUserService {
        @FormUrlEncoded
        @POST("sj/tszj.interest.user")
        Observable<JSONObject> interestUser(@FieldMap Map<String, Object> params);
    }
}
