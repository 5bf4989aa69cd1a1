package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * optString gives an empty token, not null, when the key is missing.
 */
public class EcAuthMobileSignupResponse implements Serializable {
	public int error_code = 0;// 错误码
	public String error_info;// 错误消息
	public String token;// 认证Token
	public USER user;
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		error_code = pJson.optInt("error_code");
		error_info = pJson.optString("error_info");
		token = pJson.optString("token");
		{
			// user is always replaced with a new USER, as in EcAuthSigninResponse, so callers can
			// read it without a null check.
			JSONObject json = pJson.optJSONObject("user");
			USER item = new USER();
			item.fromJson(json);
			this.user = item;
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("error_code", error_code);
		localItemObject.put("error_info", error_info);
		localItemObject.put("token", token);
		if(user != null){
			localItemObject.put("user", user.toJson());
		}
		return localItemObject;
	}
}
