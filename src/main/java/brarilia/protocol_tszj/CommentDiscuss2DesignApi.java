/*
 * Declares the second-level design comment POST. It sends Comment2DesignArticleRequest fields and
 * parses the reply with CommentArticleResponse, so success is judged by "ret" rather than
 * "result".
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class CommentDiscuss2DesignApi extends HttpApi {
    public static String apiURI = "sj/tszj.design.publish.discuss2";

    public Comment2DesignArticleRequest request = new Comment2DesignArticleRequest();

    public CommentArticleResponse response = new CommentArticleResponse();

    public interface CommentArticleService {

        @FormUrlEncoded
        @POST("sj/tszj.design.publish.discuss2")
        Observable<JSONObject> commentArticle(@FieldMap Map<String, Object> params);
    }
}
