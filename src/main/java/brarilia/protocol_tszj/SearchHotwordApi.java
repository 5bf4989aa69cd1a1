/*
 * Describes the form-encoded POST that fetches search hot words, linking a Retrofit service to the
 * path and to request and response holders.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class SearchHotwordApi extends HttpApi {

    public interface SearchHotwordService
    {
        @FormUrlEncoded
        @POST("sj/tszj.search.hotworld")
        Observable<JSONObject> searchHotword(@FieldMap Map<String, Object> options);
    }

    public static String apiURI = "sj/tszj.search.hotworld";

    public SearchHotwordRequest request = new SearchHotwordRequest();
    public SearchHotwordResponse response = new SearchHotwordResponse();
}
