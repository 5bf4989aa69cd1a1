/*
 * Paging and token parameters for a message center request. Each field is copied one-to-one to and
 * from the JSON key of the same name.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcMessageCenterRequest implements Serializable {
	public int page = 0;// 当前第几页
	public int per_page = 0;// 每页多少
	public String token;// 认证Token
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		// Missing page or per_page keys read as 0.
		page = pJson.optInt("page");
		per_page = pJson.optInt("per_page");
		// A missing token becomes an empty string, not null, so toJson still writes a token key.
		token = pJson.optString("token");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("page", page);
		localItemObject.put("per_page", per_page);
		localItemObject.put("token", token);
		return localItemObject;
	}
}
