/*
 * Reads the unread count from the count key and writes it back. A missing key gives 0.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcMessageCountResponse implements Serializable {
	public int count = 0;// 未读消息数
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		count = pJson.optInt("count");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("count", count);
		return localItemObject;
	}
}
