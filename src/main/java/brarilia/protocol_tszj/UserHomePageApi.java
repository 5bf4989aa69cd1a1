/*
 * Pairs the user home-page endpoint with its request and response holders. It also declares the
 * Retrofit service that posts form fields to that endpoint.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

//获取用户个人主页信息
//read: sj/tszj.user.homepage
public class UserHomePageApi extends HttpApi {

    public static String apiURI = "sj/tszj.user.homepage";

    // 请求参数
    public UserHomePageRequest request = new UserHomePageRequest();
    public UserHomePageResponse response = new UserHomePageResponse();

    /**
     * The parameters map becomes the form body, and the reply is the raw JSON object.
     */
    public interface UserHomePageService {
        @FormUrlEncoded
        @POST("sj/tszj.user.homepage")
        Observable<JSONObject> getUserHomePage(@FieldMap Map<String, Object> parameters);
    }
}
