/*
 * Holds a system message's text and time, read from and written under the same two keys.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply without these keys can leave both fields null.
 */
public class SYSTEM_MESSAGE implements Serializable {
	public String content;// 内容
	public String created_at;// 时间
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		content = Utils.getString(pJson, "content");
		created_at = Utils.getString(pJson, "created_at");
	}
	/**
	 * Null fields are dropped, so an empty message serialises as {}.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("content", content);
		localItemObject.put("created_at", created_at);
		return localItemObject;
	}
}
