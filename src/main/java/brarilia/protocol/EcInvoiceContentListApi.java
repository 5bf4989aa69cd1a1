package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The contents an invoice may state (goods, office supplies, ...).
 */
public class EcInvoiceContentListApi extends HttpApi {
	public EcInvoiceContentListRequest request;
	public EcInvoiceContentListResponse response;
	public static String apiURI = "v2/ecapi.invoice.content.list";
	public EcInvoiceContentListApi(){
		request = new EcInvoiceContentListRequest();
		response = new EcInvoiceContentListResponse();
	}
	public static interface EcInvoiceContentListService {
		/**
		 * Values in the params map are sent form-encoded as strings; lists go as their JSON text.
		 */
		@FormUrlEncoded
		@POST("v2/ecapi.invoice.content.list")
		Observable<JSONObject> getEcInvoiceContentList(@FieldMap Map<String, Object> params);
	}
}
