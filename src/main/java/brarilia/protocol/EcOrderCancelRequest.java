/*
 * Holds the order id and the cancel reason id. Both map to JSON keys of the same names.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcOrderCancelRequest implements Serializable {
	public String order;// 订单ID
	public String reason;// 取消原因ID
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		// Missing keys become empty strings, not null, so both keys are still written by toJson.
		order = pJson.optString("order");
		reason = pJson.optString("reason");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("order", order);
		localItemObject.put("reason", reason);
		return localItemObject;
	}
}
