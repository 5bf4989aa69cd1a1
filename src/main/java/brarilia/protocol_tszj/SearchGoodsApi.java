/*
 * Describes the form-encoded POST that searches goods, pairing a Retrofit service with the path
 * and with goods search request and response holders.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class SearchGoodsApi extends HttpApi {

    public interface SearchGoodsService
    {
        @FormUrlEncoded
        @POST("sj/tszj.search.goods")
        Observable<JSONObject> searchGoods(@FieldMap Map<String, Object> options);
    }

    public static String apiURI = "sj/tszj.search.goods";

    public SearchGoodsRequest request = new SearchGoodsRequest();
    public SearchGoodsResponse response = new SearchGoodsResponse();
}
