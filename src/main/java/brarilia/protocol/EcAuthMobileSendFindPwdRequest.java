/*
 * Carries the code and mobile fields of the password-recovery code request. It converts them to
 * and from a flat JSON object with the same key names.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcAuthMobileSendFindPwdRequest implements Serializable {
	public String code;// 图形验证码
	public String mobile;// 手机号
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		// optString yields an empty string for a missing key, so a non-null input never leaves
		// these fields null.
		code = pJson.optString("code");
		mobile = pJson.optString("mobile");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("code", code);
		localItemObject.put("mobile", mobile);
		return localItemObject;
	}
}
