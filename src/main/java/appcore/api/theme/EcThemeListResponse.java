/*
 * Turns the "themes" array of the theme list reply into THEME objects through THEME.fromJson, and
 * back again in toJson.
 */
package appcore.api.theme;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcThemeListResponse implements Serializable {
	public ArrayList<THEME> themes = new ArrayList<THEME>();
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		JSONArray jsonArray = pJson.optJSONArray("themes");
		// Cleared first, so parsing again replaces the list instead of appending; a missing
		// "themes" key leaves it empty.
		themes.clear();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// An element that is not an object throws JSONException, leaving the list with
				// only the themes before it.
				JSONObject subItemObject = jsonArray.getJSONObject(i);
				THEME subItem = new THEME();
				subItem.fromJson(subItemObject);
				themes.add(subItem);
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		for (int i = 0; i < themes.size(); i++) {
			THEME itemData = themes.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		localItemObject.put("themes", itemJSONArray);
		return localItemObject;
	}
}
