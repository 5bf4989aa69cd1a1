/*
 * Declares the article report form POST. ArticleReportRequest supplies the outgoing fields,
 * ArticleReportResponse holds the parsed reply, and ArticleReportService exposes the Retrofit call
 * returning raw JSON.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/***
 *
 * Discription:举报
 */
public class ArticleReportApi extends HttpApi {
    public static String apiURI = "sj/tszj.article.report";

    public ArticleReportRequest request = new ArticleReportRequest();

    public ArticleReportResponse response = new ArticleReportResponse();

    public interface ArticleReportService {
        @FormUrlEncoded
        @POST("sj/tszj.article.report")
        Observable<JSONObject> reportArticle(@FieldMap Map<String, Object> params);
    }
}
