/*
 * Sign-up form of mobile number, password, SMS code and gender, copied to and from JSON under
 * matching keys.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcAuthMobileSignupRequest implements Serializable {
	public String mobile;// 手机号
	public String password;// 密码
	public String code;// 短信验证码
	public int gender = 0;// 性别(ENUM_PROFILE_GENDER)
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		// Missing string keys read as "" rather than null.
		mobile = pJson.optString("mobile");
		password = pJson.optString("password");
		code = pJson.optString("code");
		// optInt yields 0 when the key is missing or not numeric, the same as the field's default.
		gender = pJson.optInt("gender");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("mobile", mobile);
		localItemObject.put("password", password);
		localItemObject.put("code", code);
		localItemObject.put("gender", gender);
		return localItemObject;
	}
}
