/*
 * Declares the form POST for the paged home-page list, using ChildrenHomeHomePageRequest for the
 * page fields and ChildrenHomeHomePageResponse for the reply, with ChildrenHomeHomePageService as
 * the Retrofit call.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class ChildrenHomeHomePageApi extends HttpApi {
    public static String apiURI = "sj/tszj.childrenhome.homepage";

    public ChildrenHomeHomePageRequest request = new ChildrenHomeHomePageRequest();

    public ChildrenHomeHomePageResponse response = new ChildrenHomeHomePageResponse();

    public interface ChildrenHomeHomePageService {
        @FormUrlEncoded
        @POST("sj/tszj.childrenhome.homepage")
        Observable<JSONObject> getHomePageList(@FieldMap Map<String, Object> params);
    }
}
