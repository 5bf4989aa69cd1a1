/*
 * Reads the single theme of the preview reply into a THEME and writes it back under "theme".
 */
package appcore.api.theme;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcThemePreviewResponse implements Serializable {
	public THEME theme;
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			JSONObject json = pJson.optJSONObject("theme");
			// Built even when "theme" is absent, so theme is then non-null with all fields null.
			THEME item = new THEME();
			item.fromJson(json);
			this.theme = item;
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if (theme != null) {
			localItemObject.put("theme", theme.toJson());
		}
		return localItemObject;
	}
}
