/*
 * Declares the first-level article comment POST, pairing Comment1ArticleRequest fields with a
 * CommentArticleResponse that reads success from "ret".
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class CommentDiscuss1ArticleApi extends HttpApi {
    public static String apiURI = "sj/tszj.article.discuss";

    public Comment1ArticleRequest request = new Comment1ArticleRequest();

    public CommentArticleResponse response = new CommentArticleResponse();

    public interface CommentArticleService {
        @FormUrlEncoded
        @POST("sj/tszj.article.discuss")
        Observable<JSONObject> commentArticle(@FieldMap Map<String, Object> params);
    }
}
