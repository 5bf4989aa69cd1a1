/*
 * Pairs DiscussArticleRequest and DiscussArticleResponse holders with a Retrofit service that
 * form-posts to "sj/tszj.article.discuss" and emits the raw reply as a JSONObject.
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
 * 点赞和品评接口
 */

public class DiscussArticleApi extends HttpApi{
    public static String apiURI = "sj/tszj.article.discuss";
    /**
     * 接口请求参数，自定义
     */
    public DiscussArticleRequest request = new DiscussArticleRequest();
    /**
     * 返回结果，自定义
     */
    public DiscussArticleResponse response = new DiscussArticleResponse();

    public interface DiscussArticleService {

        @FormUrlEncoded
        @POST("sj/tszj.article.discuss")
        Observable<JSONObject> discussArticle(@FieldMap Map<String, Object> params);
    }

}
