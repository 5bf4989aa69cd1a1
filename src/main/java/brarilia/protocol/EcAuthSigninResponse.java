/*
 * Holds the result of a mobile sign-in: the auth token, two live-related credentials and the user.
 * It converts them to and from JSON with matching keys.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcAuthSigninResponse implements Serializable {
	public String token;// 认证Token
	public String liveUsersig;// 直播usersig
	public String liveToken;// 直播token
	public USER user;
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		token = Utils.getString(pJson, "token");
		liveToken = Utils.getString(pJson, "liveToken");
		liveUsersig = Utils.getString(pJson, "liveUsersig");
		{
			JSONObject json = pJson.optJSONObject("user");
			// A USER is always created and assigned, even when the user key is missing or not an
			// object. In that case USER.fromJson receives null.
			USER item = new USER();
			item.fromJson(json);
			this.user = item;
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("token", token);
		localItemObject.put("liveUsersig", liveUsersig);
		localItemObject.put("liveToken", liveToken);
		// Omitted when null, so the output then has no user key.
		if(user != null){
			localItemObject.put("user", user.toJson());
		}
		return localItemObject;
	}
}
