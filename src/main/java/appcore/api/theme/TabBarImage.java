package appcore.api.theme;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two icons of a tab, as paths relative to the theme folder (e.g. "images/tab_index_normal.png").
 */
public class TabBarImage implements Serializable {
	public String normal;// 未选中图标
	public String selected;// 选中图标

	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		normal = Utils.getString(pJson, "normal");
		selected = Utils.getString(pJson, "selected");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("normal", normal);
		localItemObject.put("selected", selected);
		return localItemObject;
	}
}
