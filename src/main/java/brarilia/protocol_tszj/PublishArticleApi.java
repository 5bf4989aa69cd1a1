/*
 * Declares a multipart POST that publishes an article from text fields, three integer codes and a
 * list of image parts. There is no request object, so the caller passes values straight into the
 * service call.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.List;

import okhttp3.MultipartBody;

import org.json.JSONObject;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public class PublishArticleApi extends HttpApi {
    public static String apiURI = "sj/tszj.article.publish";

    public interface PublishArticleService {
        /**
         * The unnamed images part requires each MultipartBody.Part to carry its own form name.
         */
        @Multipart
        @POST("sj/tszj.article.publish")
        Observable<JSONObject> publishArticle(
                @Part("title") String title,
                @Part("content") String content,
                @Part("address") String address,
                @Part("label") int label,
                @Part("ptype") int ptype,
                @Part("topic_id") int topic_id,
                @Part List<MultipartBody.Part> images
       );
    }

    public PublishArticleResponse response ;

    public PublishArticleApi() {
        response = new PublishArticleResponse();
    }
}
