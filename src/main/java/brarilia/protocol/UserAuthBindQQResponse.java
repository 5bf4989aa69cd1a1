package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAuthBindQQResponse implements Serializable {
	public String token;// 认证Token
	public USER user;
	/**
	 * user is always replaced with a new USER, so the model can read it without a null check.
	 * Null input keeps the previous values.
	 */
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		token = Utils.getString(pJson, "token");
		{
			JSONObject json = pJson.optJSONObject("user");
			USER item = new USER();
			item.fromJson(json);
			this.user = item;
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("token", token);
		if(user != null){
			localItemObject.put("user", user.toJson());
		}
		return localItemObject;
	}
}
