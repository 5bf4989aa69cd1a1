/*
 * Declares the article-detail form POST: request holds the article_id to send, response receives
 * the parsed "article" object, and ArticleDetailService returns the raw JSON reply as an
 * Observable.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class ArticleDetailApi extends HttpApi {
    public static String apiURI = "sj/tszj.article.details";

    public ArticleDetailRequest request = new ArticleDetailRequest();

    public ArticleDetailResponse response = new ArticleDetailResponse();

    public interface ArticleDetailService {
        @FormUrlEncoded
        @POST("sj/tszj.article.details")
        Observable<JSONObject> getArticleDetail(@FieldMap Map<String, Object> params);
    }
}
