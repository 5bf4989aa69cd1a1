/*
 * Carries the parameters of a payment request: order id, business code, channel, referer and type.
 * It converts them to and from a flat JSON object with matching keys. toJson writes the same five
 * keys that fromJson reads.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcPaymentPayRequest implements Serializable {
	public int order = 0;// 订单ID(unsigned int)
	public String code;// 业务编码
	public String channel;// 渠道
	public String referer;
	public String type;
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		JSONArray jsonArray = new JSONArray();
		// optInt yields 0 for a missing or non-numeric order, and each optString below yields an
		// empty string when its key is absent.
		order = pJson.optInt("order");
		code = pJson.optString("code");
		channel = pJson.optString("channel");
		referer = pJson.optString("referer");
		type = pJson.optString("type");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		localItemObject.put("order", order);
		localItemObject.put("code", code);
		localItemObject.put("channel", channel);
		localItemObject.put("type", type);
		localItemObject.put("referer", referer);
		return localItemObject;
	}
}
