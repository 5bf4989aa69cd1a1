/*
 * Holds the mobile number, SMS code and new password for a password reset, copied to and from JSON
 * under matching keys.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcAuthMobileResetRequest implements Serializable {
	public String mobile;// 手机号
	public String code;// 短信验证码
	public String password;// 新密码
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		// optString gives "" for a missing key, so these fields are never null after parsing.
		mobile = pJson.optString("mobile");
		code = pJson.optString("code");
		password = pJson.optString("password");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("mobile", mobile);
		localItemObject.put("code", code);
		localItemObject.put("password", password);
		return localItemObject;
	}
}
