package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries no fields: a zero error code is the whole answer.
 */
public class EcUserPasswordUpdateResponse implements Serializable {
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
