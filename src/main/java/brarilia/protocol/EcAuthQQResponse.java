/*
 * Holds the result of a QQ sign-in: the auth token, the two live-related credentials, the openid
 * and the signed-in user. fromJson reads each of these from JSON, and toJson writes them back
 * under the same keys.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcAuthQQResponse implements Serializable {
	public String liveUsersig;// 直播相关usersig
	public String liveToken;// 直播相关token
	public String token;// 认证Token
	public String openid;// 标识ID
	public USER user;
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		liveToken = Utils.getString(pJson, "liveToken");
		liveUsersig = Utils.getString(pJson, "liveUsersig");
		openid = Utils.getString(pJson, "openid");
		token = Utils.getString(pJson, "token");
		JSONObject json = pJson.optJSONObject("user");
		// user is built only when the key holds an object. Otherwise the field keeps whatever it
		// had, which is null on a new instance. EcAuthSigninResponse differs: it always creates a
		// USER.
		if (json != null) {
			this.user = new USER();
			this.user.fromJson(json);
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("liveUsersig", liveUsersig);
		localItemObject.put("liveToken", liveToken);
		localItemObject.put("openid", openid);
		localItemObject.put("token", token);
		// Skipped when null, so no user key is written.
		if(user != null){
			localItemObject.put("user", user.toJson());
		}
		return localItemObject;
	}
}
