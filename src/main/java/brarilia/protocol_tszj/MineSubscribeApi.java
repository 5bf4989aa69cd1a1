/*
 * Binds the live room subscription list endpoint: MineSubscribeRequest supplies the paging fields,
 * and the Retrofit service form-POSTs them to the path held in apiURI.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class MineSubscribeApi extends HttpApi {

	public static String			apiURI	= "zb/zb.subscription.list";

	public MineSubscribeRequest request = new MineSubscribeRequest();

	public MineSubscribeResponse response = new MineSubscribeResponse();

	public interface MainPageService {
		@FormUrlEncoded
		@POST("zb/zb.subscription.list")
		Observable<JSONObject> getRoomPageList(@FieldMap Map<String, Object> params);
	}
}
