/*
 * Declares the design-article detail form POST. The id is sent from
 * ChildrenHomeArticleDetailRequest, the reply is parsed into ChildrenHomeArticleDetailResponse,
 * and ChildrenHomeArticleDetailService returns the JSON as an Observable.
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
 * Discription:设计文章详情
 */
public class ChildrenHomeArticleDetailApi extends HttpApi {
    public static String apiURI = "sj/tszj.childrenhome.article.details";

    public ChildrenHomeArticleDetailRequest request = new ChildrenHomeArticleDetailRequest();

    public ChildrenHomeArticleDetailResponse response = new ChildrenHomeArticleDetailResponse();

    public interface ChildrenHomeArticleDetailService {
        @FormUrlEncoded
        @POST("sj/tszj.childrenhome.article.details")
        Observable<JSONObject> getArticleDetail(@FieldMap Map<String, Object> params);
    }
}
