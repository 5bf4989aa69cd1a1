package appcore.api.theme;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The content of a theme: the theme.json at the root of a theme folder (the default one in the
 * assets, or a downloaded package unpacked under the cache path). Colours are "#RRGGBB" strings
 * by name, text sizes (sp) by "h1".."h6", icons are image paths relative to the theme folder.
 * path is the folder on disk the relative paths resolve against; it is empty for the default
 * theme, whose files are in the assets.
 */
public class THEMEDATA implements Serializable {
	public String path;// 主题所在目录
	public String name;// 主题名称
	public HashMap<String, String> colors = new HashMap<String, String>();
	public HashMap<String, Double> fonts = new HashMap<String, Double>();
	public HashMap<String, String> icons = new HashMap<String, String>();
	public TabBar tabBar;

	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		path = Utils.getString(pJson, "path");
		name = Utils.getString(pJson, "name");
		{
			JSONObject json = pJson.optJSONObject("colors");
			if (json != null) {
				Iterator<String> keys = json.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					colors.put(key, json.getString(key));
				}
			}
		}
		{
			JSONObject json = pJson.optJSONObject("fonts");
			if (json != null) {
				Iterator<String> keys = json.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					fonts.put(key, json.getDouble(key));
				}
			}
		}
		{
			JSONObject json = pJson.optJSONObject("icons");
			if (json != null) {
				Iterator<String> keys = json.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					icons.put(key, json.getString(key));
				}
			}
		}
		{
			JSONObject json = pJson.optJSONObject("tabBar");
			TabBar item = new TabBar();
			item.fromJson(json);
			this.tabBar = item;
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("path", path);
		localItemObject.put("name", name);
		{
			JSONObject json = new JSONObject();
			for (String key : colors.keySet()) {
				json.put(key, colors.get(key));
			}
			localItemObject.put("colors", json);
		}
		{
			JSONObject json = new JSONObject();
			for (String key : fonts.keySet()) {
				json.put(key, fonts.get(key));
			}
			localItemObject.put("fonts", json);
		}
		{
			JSONObject json = new JSONObject();
			for (String key : icons.keySet()) {
				json.put(key, icons.get(key));
			}
			localItemObject.put("icons", json);
		}
		if (tabBar != null) {
			localItemObject.put("tabBar", tabBar.toJson());
		}
		return localItemObject;
	}
}
