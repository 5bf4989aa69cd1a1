/*
 * Carries the vendor, access token and openid sent for WeChat sign-in. It converts them to and
 * from a flat JSON object with matching keys.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcAuthWXRequest implements Serializable {
	public int vendor = 0;// 厂商(unsigned int)
	public String access_token;// 访问Token
	public String openid;// 标识ID
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		// optInt returns 0 for a missing or non-numeric vendor, the same as the field's default.
		// The string fields become empty strings when their keys are absent.
		vendor = pJson.optInt("vendor");
		access_token = pJson.optString("access_token");
		openid = pJson.optString("openid");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("vendor", vendor);
		localItemObject.put("access_token", access_token);
		localItemObject.put("openid", openid);
		return localItemObject;
	}
}
