/*
 * Pairs request and response holders with a Retrofit service that form-posts to
 * "sj/tszj.article2.discuss" and emits the reply as a JSONObject.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 评论点赞接口
 */

public class Discuss2ArticleApi extends HttpApi {
    public static String apiURI = "sj/tszj.article2.discuss";
    /**
     * 接口请求参数，自定义
     */
    public Discuss2ArticleRequest request = new Discuss2ArticleRequest();
    /**
     * 返回结果，自定义
     */
    public Discuss2ArticleResponse response = new Discuss2ArticleResponse();

    public interface Discuss2ArticleService {

        @FormUrlEncoded
        @POST("sj/tszj.article2.discuss")
        Observable<JSONObject> discuss2Article(@FieldMap Map<String, Object> params);
    }

}
