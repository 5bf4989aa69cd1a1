/*
 * Converts a message record between JSON and fields: four strings are read with Utils.getString,
 * plus a PHOTO built only when the photo key holds an object. toJson writes the same keys and adds
 * photo only when it is set.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A logistics message about an order. photo stays null when absent.
 */
public class ORDER_MESSAGE implements Serializable {
	public String title;// 标题
	public String content;// 内容
	public String created_at;// 时间
	public String link;// 点击跳转的链接
	public PHOTO photo;// 商品图片
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		title = Utils.getString(pJson, "title");
		content = Utils.getString(pJson, "content");
		created_at = Utils.getString(pJson, "created_at");
		link = Utils.getString(pJson, "link");
		{
			JSONObject json = pJson.optJSONObject("photo");
			// Because of this check, a re-parse without photo keeps any earlier PHOTO on this
			// instance.
			if (json != null) {
				PHOTO item = new PHOTO();
				item.fromJson(json);
				this.photo = item;
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("title", title);
		localItemObject.put("content", content);
		localItemObject.put("created_at", created_at);
		localItemObject.put("link", link);
		if(photo != null){
			localItemObject.put("photo", photo.toJson());
		}
		return localItemObject;
	}
}
