package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcUserProfileGetResponse implements Serializable {
	public USER user;
	/**
	 * user is replaced with a new USER even when the key is missing, as in EcAuthSigninResponse.
	 */
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			JSONObject json = pJson.optJSONObject("user");
			USER item = new USER();
			item.fromJson(json);
			this.user = item;
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if(user != null){
			localItemObject.put("user", user.toJson());
		}
		return localItemObject;
	}
}
