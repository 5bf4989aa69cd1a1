/*
 * Binds the article praise/unpraise endpoint: PraiseArticleRequest supplies the form fields, the
 * Retrofit service POSTs them to the path in apiURI, and the reply is parsed into
 * PraiseArticleResponse.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

// 点赞／取消点赞推文
public class PraiseArticleApi extends HttpApi {

    public static String			apiURI	= "sj/tszj.praise.article";

    public PraiseArticleRequest     request = new PraiseArticleRequest();

    public PraiseArticleResponse	response = new PraiseArticleResponse();

    public interface PraiseArticleService {
        @FormUrlEncoded
        @POST("sj/tszj.praise.article")
        Observable<JSONObject> praiseArticle(@FieldMap Map<String, Object> params);
    }
}
