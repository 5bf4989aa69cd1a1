package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The shipping ways of a shop for the given goods and address, each with its fee.
 */
public class EcShippingVendorListApi extends HttpApi {
	public EcShippingVendorListRequest request;
	public EcShippingVendorListResponse response;
	public static String apiURI = "v2/ecapi.shipping.vendor.list";
	public EcShippingVendorListApi(){
		request = new EcShippingVendorListRequest();
		response = new EcShippingVendorListResponse();
	}
	public static interface EcShippingVendorListService {
		/**
		 * Values in the params map are sent form-encoded as strings; lists go as their JSON text.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.shipping.vendor.list")
		Observable<JSONObject> getEcShippingVendorList(@FieldMap Map<String, Object> params);
	}
}
