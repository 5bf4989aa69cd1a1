/*
 * Binds a Retrofit form-post to "sj/tszj.design.discuss.list" with a DiscussArticleListRequest
 * holder and a DiscussDesignListResponse holder. The request shape is shared with the article list
 * call, while the response type is its own.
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
 * 设计评论列表
 */

public class DiscussDesignListApi extends HttpApi{
    public static String apiURI = "sj/tszj.design.discuss.list";
    /**
     * 接口请求参数，自定义
     */
    public DiscussArticleListRequest request = new DiscussArticleListRequest();
    /**
     * 返回结果，自定义
     */
    public DiscussDesignListResponse response = new DiscussDesignListResponse();
    /**
     * Shares its request type with DiscussArticleListApi.
     */
    public interface DiscussDesignListService {
        @FormUrlEncoded
        @POST("sj/tszj.design.discuss.list")
        Observable<JSONObject> discussDesignList(@FieldMap Map<String, Object> params);
    }
}
