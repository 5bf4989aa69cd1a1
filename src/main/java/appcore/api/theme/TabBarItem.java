package appcore.api.theme;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tab of the bottom bar: its title, the deep link that opens its content
 * (e.g. "deeplink://goto/index") and its icons.
 */
public class TabBarItem implements Serializable {
	public String title;// 标题
	public String link;// 跳转链接
	public TabBarImage image;// 图标

	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		title = Utils.getString(pJson, "title");
		link = Utils.getString(pJson, "link");
		{
			JSONObject json = pJson.optJSONObject("image");
			TabBarImage item = new TabBarImage();
			item.fromJson(json);
			this.image = item;
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("title", title);
		localItemObject.put("link", link);
		if (image != null) {
			localItemObject.put("image", image.toJson());
		}
		return localItemObject;
	}
}
