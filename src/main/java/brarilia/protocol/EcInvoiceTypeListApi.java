package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The kinds of invoice (personal, company, ...).
 */
public class EcInvoiceTypeListApi extends HttpApi {
	public EcInvoiceTypeListRequest request;
	public EcInvoiceTypeListResponse response;
	public static String apiURI = "v2/ecapi.invoice.type.list";
	public EcInvoiceTypeListApi(){
		request = new EcInvoiceTypeListRequest();
		response = new EcInvoiceTypeListResponse();
	}
	public static interface EcInvoiceTypeListService {
		/**
		 * Values in the params map are sent form-encoded as strings; lists go as their JSON text.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.invoice.type.list")
		Observable<JSONObject> getEcInvoiceTypeList(@FieldMap Map<String, Object> params);
	}
}
