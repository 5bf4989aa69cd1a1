/*
 * Pairs DiscussArticleListRequest and DiscussArticleListResponse holders with a Retrofit service
 * that form-posts to "sj/tszj.discuss.list" and emits the reply as a JSONObject.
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
 * 点赞和品评列表
 */

public class DiscussArticleListApi extends HttpApi{
    public static String apiURI = "sj/tszj.discuss.list";
    /**
     * 接口请求参数，自定义
     */
    public DiscussArticleListRequest request = new DiscussArticleListRequest();
    /**
     * 返回结果，自定义
     */
    public DiscussArticleListResponse response = new DiscussArticleListResponse();

    public interface DiscussArticleListService {

        /**
         * Retrofit sends each map entry as a form field and rejects a null map or a null value.
         */
        @FormUrlEncoded
        @POST("sj/tszj.discuss.list")
        Observable<JSONObject> discussArticleList(@FieldMap Map<String, Object> params);
    }

}
