/*
 * Declares the article delete form POST. It reuses FavoriteArticleRequest for the sent fields and
 * FavoriteArticleResponse for the parsed reply, so any change to those classes also changes this
 * call.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class DeleteArticleApi extends HttpApi {
    public static String apiURI = "sj/tszj.article.delete";

    public FavoriteArticleRequest request = new FavoriteArticleRequest();

    public FavoriteArticleResponse response = new FavoriteArticleResponse();

    public interface DeleteArticleService {
        @FormUrlEncoded
        @POST("sj/tszj.article.delete")
        Observable<JSONObject> deleteArticle(@FieldMap Map<String, Object> params);
    }
}
