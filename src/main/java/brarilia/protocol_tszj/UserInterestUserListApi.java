/*
 * Pairs the followed-users list endpoint with its request and response holders. It also declares
 * the Retrofit service that posts form-encoded parameters to that endpoint.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

//获取用户关注用户列表
public class UserInterestUserListApi extends HttpApi {

    public static String apiURI = "sj/tszj.me.interest.user";

    // UserInterestUserListRequest：请求参数
    public UserInterestUserListRequest request = new UserInterestUserListRequest();
    public UserInterestUserListResponse response = new UserInterestUserListResponse();

    /**
     * Every map entry is sent as one form field, and the reply comes back as the raw JSON object
     * for the caller to decode.
     */
    public interface UserInterestUserListService {
        @FormUrlEncoded
        @POST("sj/tszj.me.interest.user")
        Observable<JSONObject> getUserInterestList(@FieldMap Map<String, Object> parameters);
    }
}
