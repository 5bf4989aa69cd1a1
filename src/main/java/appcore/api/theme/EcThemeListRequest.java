package appcore.api.theme;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries no fields: the scheduled themes are the same for every caller.
 */
public class EcThemeListRequest implements Serializable {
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
