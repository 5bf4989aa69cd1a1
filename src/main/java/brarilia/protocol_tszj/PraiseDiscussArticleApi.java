/*
 * Declares the Retrofit form POST for praising a discussion under an ordinary article. It is
 * paired with a request carrying the article and discussion ids and a response holding the raw
 * integer result.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class PraiseDiscussArticleApi extends HttpApi {
    public static String apiURI = "sj/tszj.article.discuss.praise";

    public interface PraiseDiscussArticleService {
        @FormUrlEncoded
        @POST("sj/tszj.article.discuss.praise")
        Observable<JSONObject> praiseDiscussArticle(@FieldMap Map<String, Object> params);
    }

    public PraiseDiscussArticleRequest request ;
    public PraiseDiscussArticleResponse response ;

    public PraiseDiscussArticleApi() {
        request = new PraiseDiscussArticleRequest();
        response = new PraiseDiscussArticleResponse();
    }
}
