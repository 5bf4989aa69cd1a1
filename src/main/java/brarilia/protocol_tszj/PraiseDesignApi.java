/*
 * Binds the Retrofit form POST for praising a design article to a request holding the article id
 * and a response that reads the "ret" field.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class PraiseDesignApi extends HttpApi {
    public static String apiURI = "sj/tszj.design.article.praise";

    public interface PraiseDesignService {
        @FormUrlEncoded
        @POST("sj/tszj.design.article.praise")
        Observable<JSONObject> praiseArticle(@FieldMap Map<String, Object> params);
    }

    public PraiseArticleRequest request ;
    public PraiseDesignResponse response ;

    public PraiseDesignApi() {
        request = new PraiseArticleRequest();
        response = new PraiseDesignResponse();
    }
}
