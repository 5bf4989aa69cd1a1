/*
 * Binds the site request and response objects to a Retrofit service that posts form fields to
 * v2/ecapi.site.get; apiURI repeats that path and must be kept equal to the @POST value by hand.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcSiteGetApi extends HttpApi {
	public EcSiteGetRequest request;
	public EcSiteGetResponse response;
	public static String apiURI = "v2/ecapi.site.get";
	public EcSiteGetApi(){
		request = new EcSiteGetRequest();
		response = new EcSiteGetResponse();
	}
	public static interface EcSiteGetService {
		@FormUrlEncoded
		@POST("v2/ecapi.site.get")
		Observable<JSONObject> getEcSiteGet(@FieldMap Map<String, Object> params);
	}
}
