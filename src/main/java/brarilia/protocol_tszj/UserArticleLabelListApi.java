/*
 * Pairs the article-label endpoint with its request and response holders. It also declares the
 * Retrofit service that posts form-encoded parameters to that endpoint.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

//获取文章标签列表
//read: sj/tszj.article.label
public class UserArticleLabelListApi extends HttpApi {

    public static String apiURI = "sj/tszj.article.label";

    // 请求参数
    public UserArticleLabelListRequest request = new UserArticleLabelListRequest();
    public UserArticleLabelListResponse response = new UserArticleLabelListResponse();

    /**
     * Emits the raw JSON reply, and decoding it into response is left to the caller.
     */
    public interface UserArticleLabelListService {
        @FormUrlEncoded
        @POST("sj/tszj.article.label")
        Observable<JSONObject> getArticleLabels(@FieldMap Map<String, Object> parameters);
    }
}
