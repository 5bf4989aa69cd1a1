/*
 * Describes the endpoint that marks a consignee as the default. The constructor creates request
 * and response holders, and the Retrofit interface POSTs form-encoded fields to the stored path
 * and emits the JSON reply as an Observable.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcConsigneeSetdefaultApi extends HttpApi {
	public EcConsigneeSetdefaultRequest request;
	public EcConsigneeSetdefaultResponse response;
	public static String apiURI = "v2/ecapi.consignee.setDefault";
	public EcConsigneeSetdefaultApi(){
		request = new EcConsigneeSetdefaultRequest();
		response = new EcConsigneeSetdefaultResponse();
	}
	public static interface EcConsigneeSetdefaultService {
		@FormUrlEncoded
		@POST("v2/ecapi.consignee.setDefault")
		Observable<JSONObject> getEcConsigneeSetdefault(@FieldMap Map<String, Object> params);
	}
}
