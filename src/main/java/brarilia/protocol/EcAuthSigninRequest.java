/*
 * Sign-in form of mobile number and password, copied to and from JSON under the same keys.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcAuthSigninRequest implements Serializable {
	public String mobile;// 手机号
	public String password;// 密码
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		// optString turns a missing key into "", so these fields are never null after parsing.
		mobile = pJson.optString("mobile");
		password = pJson.optString("password");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("mobile", mobile);
		localItemObject.put("password", password);
		return localItemObject;
	}
}
