/*
 * Describes the form-encoded POST that searches users, binding a Retrofit service to the path and
 * to user search request and response holders.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class SearchUserApi extends HttpApi {

    public interface SearchUserService
    {
        /**
         * Retrofit sends each map entry as a form field and rejects a null key or value.
         */
        @FormUrlEncoded
        @POST("sj/tszj.search.users")
        Observable<JSONObject> searchUser(@FieldMap Map<String, Object> options);
    }

    public static String apiURI = "sj/tszj.search.users";

    public SearchUserRequest request = new SearchUserRequest();
    public SearchUserResponse response = new SearchUserResponse();
}
