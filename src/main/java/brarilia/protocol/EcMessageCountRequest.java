/*
 * Holds a message type and the time of the newest message already read. They map to the JSON keys
 * type and last_time.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcMessageCountRequest implements Serializable {
	public int type = 0;// 消息类型(ENUM_MESSAGE_TYPE)
	public String last_time;// 已读到的最新消息时间, 空则全部未读
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		type = pJson.optInt("type");
		// A missing last_time becomes an empty string, not null. That value is kept in the output,
		// unlike a null.
		last_time = pJson.optString("last_time");
	}
	/**
	 * A null last_time is left out of the output.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("type", type);
		localItemObject.put("last_time", last_time);
		return localItemObject;
	}
}
