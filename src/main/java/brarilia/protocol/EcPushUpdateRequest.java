/*
 * Carries the device_id of a push update, read from and written to the JSON key of the same name.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcPushUpdateRequest implements Serializable {
	public String device_id;// LeanCloud installation object id
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		// An absent key reads as an empty string, not null.
		device_id = pJson.optString("device_id");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("device_id", device_id);
		return localItemObject;
	}
}
