package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home data takes no parameters; toJson gives an empty object, so the form is empty.
 */
public class EcHomeGetRequest implements Serializable {
	public void fromJson(JSONObject pJson) throws JSONException {
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		return localItemObject;
	}
}
