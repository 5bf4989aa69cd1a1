/*
 * Declares the Retrofit form POST for praising a discussion under a design article. It pairs the
 * two-id request shared with PraiseDiscussArticleApi with a response that keeps the raw integer
 * result.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class PraiseDesignDiscussArticleApi extends HttpApi {
    public static String apiURI = "sj/tszj.design.discuss.praise";

    public interface PraiseDiscussArticleService {
        @FormUrlEncoded
        @POST("sj/tszj.design.discuss.praise")
        Observable<JSONObject> praiseDiscussArticle(@FieldMap Map<String, Object> params);
    }

    public PraiseDiscussArticleRequest request ;
    public PraiseDesignDiscussArticleResponse response ;

    public PraiseDesignDiscussArticleApi() {
        request = new PraiseDiscussArticleRequest();
        response = new PraiseDesignDiscussArticleResponse();
    }
}
