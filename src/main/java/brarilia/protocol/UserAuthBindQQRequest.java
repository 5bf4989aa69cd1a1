/*
 * Holds the fields of the QQ bind request: mobile, password, openid and the SMS code, as JSON with
 * the same keys.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAuthBindQQRequest implements Serializable {
	public String mobile;// 手机号
	public String password;// 密码
	public String openid;// QQ标识ID
	/**
	 * Kept as an int, so toJson writes it as a number, not a string.
	 */
	public int code = 0;// 短信验证码
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		// optString gives "" for missing keys, so these fields are never null after a parse.
		mobile = pJson.optString("mobile");
		password = pJson.optString("password");
		openid = pJson.optString("openid");
		// A missing or non-numeric code parses to 0.
		code = pJson.optInt("code");
	}
	/**
	 * Fields still null because they were never set are left out of the JSON.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("mobile", mobile);
		localItemObject.put("password", password);
		localItemObject.put("openid", openid);
		localItemObject.put("code", code);
		return localItemObject;
	}
}
