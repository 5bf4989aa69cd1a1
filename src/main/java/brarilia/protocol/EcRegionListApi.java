/*
 * Binds the region list call: the constructor creates an empty request and response, and
 * EcRegionListService posts the form fields to v2/ecapi.region.list and returns the reply as an
 * Observable of JSONObject.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The regions (cities) a user can choose from, e.g. the city of the profile.
 */
public class EcRegionListApi extends HttpApi {
	public EcRegionListRequest request;
	public EcRegionListResponse response;
	public static String apiURI = "v2/ecapi.region.list";
	public EcRegionListApi(){
		request = new EcRegionListRequest();
		response = new EcRegionListResponse();
	}
	public static interface EcRegionListService {
		@FormUrlEncoded
		@POST("v2/ecapi.region.list")
		Observable<JSONObject> getEcRegionList(@FieldMap Map<String, Object> params);
	}
}
