/*
 * Pairs the comment-deletion endpoint with its request and response holders. It also declares the
 * form-encoded Retrofit call.
 */
package brarilia.protocol_tszj.comment;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

//删除自己的评论
public class CommentDelApi extends HttpApi {

    public static String apiURI = "sj/tszj.delete.discuss";

    // CommentDelRequest：请求参数
    public CommentDelRequest request = new CommentDelRequest();
    public CommentDelResponse response = new CommentDelResponse();

    public interface CommentDelService {
        @FormUrlEncoded
        @POST("sj/tszj.delete.discuss")
        Observable<JSONObject> commentDel(@FieldMap Map<String, Object> parameters);
    }
}
