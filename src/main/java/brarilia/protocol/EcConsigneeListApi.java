package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The signed-in user's shipping addresses.
 */
public class EcConsigneeListApi extends HttpApi {
	public EcConsigneeListRequest request;
	public EcConsigneeListResponse response;
	public static String apiURI = "v2/ecapi.consignee.list";
	public EcConsigneeListApi(){
		request = new EcConsigneeListRequest();
		response = new EcConsigneeListResponse();
	}
	public static interface EcConsigneeListService {
		/**
		 * Values in the params map are sent form-encoded as strings; lists go as their JSON text.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.consignee.list")
		Observable<JSONObject> getEcConsigneeList(@FieldMap Map<String, Object> params);
	}
}
