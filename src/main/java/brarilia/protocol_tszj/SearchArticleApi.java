/*
 * Describes the form-encoded POST that searches articles, tying a Retrofit service to the path and
 * to article search request and response holders.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class SearchArticleApi extends HttpApi {

    public interface SearchArticleService
    {
        @FormUrlEncoded
        @POST("sj/tszj.search.article")
        Observable<JSONObject> searchArticle(@FieldMap Map<String, Object> options);
    }

    public static String apiURI = "sj/tszj.search.article";

    public SearchArticleRequest request = new SearchArticleRequest();
    public SearchArticleResponse response = new SearchArticleResponse();
}
