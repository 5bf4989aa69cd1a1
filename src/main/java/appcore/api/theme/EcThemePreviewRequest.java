/*
 * Holds the id of the theme to preview under the "theme" key.
 */
package appcore.api.theme;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcThemePreviewRequest implements Serializable {
	public String theme;// 主题id
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		theme = pJson.optString("theme");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		// With a null theme the key is left out, since JSONObject.put removes a key on null.
		localItemObject.put("theme", theme);
		return localItemObject;
	}
}
