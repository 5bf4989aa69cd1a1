/*
 * Declares the second-level article comment POST. Comment2ArticleRequest supplies the fields, and
 * CommentArticleResponse judges success by the "ret" key.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/***
 *
 * Discription:文章2级评论
 */
public class CommentDiscuss2ArticleApi extends HttpApi {
    public static String apiURI = "sj/tszj.article2.discuss";

    public Comment2ArticleRequest request = new Comment2ArticleRequest();

    public CommentArticleResponse response = new CommentArticleResponse();

    public interface CommentArticleService {

        @FormUrlEncoded
        @POST("sj/tszj.article2.discuss")
        Observable<JSONObject> commentArticle(@FieldMap Map<String, Object> params);
    }
}
