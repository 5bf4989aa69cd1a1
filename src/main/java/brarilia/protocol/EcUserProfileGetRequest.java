package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries no fields: the server takes the user from the session token.
 */
public class EcUserProfileGetRequest implements Serializable {
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		return localItemObject;
	}
}
