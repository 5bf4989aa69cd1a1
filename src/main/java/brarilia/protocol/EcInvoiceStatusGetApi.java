package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Whether the shop issues invoices.
 */
public class EcInvoiceStatusGetApi extends HttpApi {
	public EcInvoiceStatusGetRequest request;
	public EcInvoiceStatusGetResponse response;
	public static String apiURI = "v2/ecapi.invoice.status.get";
	public EcInvoiceStatusGetApi(){
		request = new EcInvoiceStatusGetRequest();
		response = new EcInvoiceStatusGetResponse();
	}
	public static interface EcInvoiceStatusGetService {
		/**
		 * Values in the params map are sent form-encoded as strings; lists go as their JSON text.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.invoice.status.get")
		Observable<JSONObject> getEcInvoiceStatusGet(@FieldMap Map<String, Object> params);
	}
}
