/*
 * Declares the first-level design comment POST. It sends the same Comment1ArticleRequest fields as
 * the article version but parses the reply with CommentDesignResponse, which checks "result".
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class CommentDiscuss1DesignApi extends HttpApi {
    public static String apiURI = "sj/tszj.design.publish.discuss1";

    public Comment1ArticleRequest request = new Comment1ArticleRequest();

    public CommentDesignResponse response = new CommentDesignResponse();

    public interface CommentArticleService {
        @FormUrlEncoded
        @POST("sj/tszj.design.publish.discuss1")
        Observable<JSONObject> commentArticle(@FieldMap Map<String, Object> params);
    }
}
