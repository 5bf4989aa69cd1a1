/*
 * Describes the form-encoded POST that lists a user's favorite articles, connecting a Retrofit
 * service to the path and to request and response holders created per instance.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class UserArticleFavoriteListApi extends HttpApi {

    public interface UserArticleFavoriteListService
    {
        @FormUrlEncoded
        @POST("sj/tszj.article.favorites")
        Observable<JSONObject> getFavoriteArticleList(@FieldMap Map<String, Object> options);
    }

    public static String apiURI = "sj/tszj.article.favorites";

    public UserArticleFavoriteListRequest request = new UserArticleFavoriteListRequest();
    public UserArticleFavoriteListResponse response = new UserArticleFavoriteListResponse();
}
