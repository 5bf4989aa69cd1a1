package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Posts to the article-report path using the FavoriteArticle request and response types.
 * apiURI must match the path.
 */
public class ReportArticleApi extends HttpApi {

    public interface ReportArticleService
    {
        @FormUrlEncoded
        @POST("sj/tszj.article.report")
        Observable<JSONObject> reportArticle(@FieldMap Map<String, Object> options);
    }

    public static String apiURI = "sj/tszj.article.report";

    public FavoriteArticleRequest request = new FavoriteArticleRequest();
    public FavoriteArticleResponse response = new FavoriteArticleResponse();
}
