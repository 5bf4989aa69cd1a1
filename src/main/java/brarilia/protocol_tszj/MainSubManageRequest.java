/*
 * Form fields for a subscription change; MainSubManageModel sets all three before toJson flattens
 * them into the POST map, so a null token is absent from the JSON while the ints are always sent,
 * 0 included.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MainSubManageRequest   implements Serializable {
	
	//用户密钥
	public String											token;
	//Int	直播间ID
	public int												room_num;
	//订阅或取消订阅
	public int												is_subscribe;

	public MainSubManageRequest() {
	}
	
	public void fromJson(JSONObject localJson) throws JSONException {
		if (localJson != null) {
			token = localJson.optString("token");
			room_num = localJson.optInt("room_num");
			is_subscribe = localJson.optInt("is_subscribe");
			
		}
	}

	public JSONObject toJson() throws JSONException {

		JSONObject localItemObject = new JSONObject();
		localItemObject.put("token", token);
		localItemObject.put("room_num", room_num);
		localItemObject.put("is_subscribe", is_subscribe);

		return localItemObject;
	}
}
