package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries nothing beyond the error code and text of the envelope.
 */
public class EcCartClearResponse implements Serializable {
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
