/*
 * Pairs the published-article list endpoint with its request and response holders. It also
 * declares the Retrofit service that sends the parameters as a form-encoded POST.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

//获取发布的文章数据
//read: sj/tszj.article.publichs
public class UserArticlePublishListApi extends HttpApi {

    public static String apiURI = "sj/tszj.article.publichs";

    // 请求参数
    public UserArticlePublishListRequest request = new UserArticlePublishListRequest();
    public UserArticlePublishListResponse response = new UserArticlePublishListResponse();

    /**
     * Each map entry becomes one form field, and the reply arrives as an unparsed JSONObject.
     */
    public interface UserArticlePublishListService {
        @FormUrlEncoded
        @POST("sj/tszj.article.publichs")
        Observable<JSONObject> getPublishArticleList(@FieldMap Map<String, Object> parameters);
    }
}
