package appcore.api.theme;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bottom tab bar of a theme: its background (an image path relative to the theme folder, or
 * a colour), the text colours of a normal and a selected tab, and the tabs in order.
 */
public class TabBar implements Serializable {
	public String background_image;// 背景图片
	public String background_color;// 背景颜色
	public String text_color_normal;// 未选中文字颜色
	public String text_color_selected;// 选中文字颜色
	public ArrayList<TabBarItem> items = new ArrayList<TabBarItem>();

	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		background_image = Utils.getString(pJson, "background_image");
		background_color = Utils.getString(pJson, "background_color");
		text_color_normal = Utils.getString(pJson, "text_color_normal");
		text_color_selected = Utils.getString(pJson, "text_color_selected");
		{
			JSONArray json = pJson.optJSONArray("items");
			if (json != null) {
				for (int i = 0; i < json.length(); i++) {
					JSONObject local = json.getJSONObject(i);
					TabBarItem localItem = new TabBarItem();
					localItem.fromJson(local);
					this.items.add(localItem);
				}
			}
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("background_image", background_image);
		localItemObject.put("background_color", background_color);
		localItemObject.put("text_color_normal", text_color_normal);
		localItemObject.put("text_color_selected", text_color_selected);
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < items.size(); i++) {
				TabBarItem itemData = items.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			localItemObject.put("items", itemJSONArray);
		}
		return localItemObject;
	}
}
