/*
 * Binds the endpoint that returns the followed-user list: it pairs apiURI and the request and
 * response holders with a Retrofit service that form-POSTs the request fields, passed as a map, to
 * the same path.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

// 获取关注用户列表
public class InterestUserListApi extends HttpApi {

    public static String apiURI = "sj/tszj.interest.me.user";

    public InterestUserListRequest			request = new InterestUserListRequest();

    public InterestUserListResponse			response = new InterestUserListResponse();

    public interface InterestUserListService {
        @FormUrlEncoded
        @POST("sj/tszj.interest.me.user")
        Observable<JSONObject> getInterestUserList(@FieldMap Map<String, Object> params);
    }
}
