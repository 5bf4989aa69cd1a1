/*
 * Binds a Retrofit form-post to "sj/tszj.design.article.favorite" using a FavoriteArticleRequest
 * holder and a FavoriteDesignResponse holder, and emits the reply as a JSONObject.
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
 * 设计收藏
 */

public class FavoriteDesignApi extends HttpApi{
    public static String apiURI = "sj/tszj.design.article.favorite";
    /**
     * 接口请求参数，自定义
     */
    public FavoriteArticleRequest request = new FavoriteArticleRequest();
    /**
     * 返回结果，自定义
     */
    public FavoriteDesignResponse response = new FavoriteDesignResponse();
    /**
     * Reuses FavoriteArticleRequest from FavoriteArticleApi. Only
     * the path and the response type differ.
     */
    public interface FavoriteDesignService {

        @FormUrlEncoded
        @POST("sj/tszj.design.article.favorite")
        Observable<JSONObject> favoriteDesign(@FieldMap Map<String, Object> params);
    }

}
