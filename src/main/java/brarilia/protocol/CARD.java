package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One card of a home card group: a picture with a title; a tap follows link. photo stays null when
 * the reply has no "photo" object.
 */
public class CARD implements Serializable {
	public String title;// 标题
	public PHOTO photo;// 图片
	public String link;// 点击跳转的链接
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		title = Utils.getString(pJson, "title");
		{
			JSONObject json = pJson.optJSONObject("photo");
			if (json != null) {
				PHOTO item = new PHOTO();
				item.fromJson(json);
				this.photo = item;
			}
		}
		link = Utils.getString(pJson, "link");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("title", title);
		if(photo != null){
			localItemObject.put("photo", photo.toJson());
		}
		localItemObject.put("link", link);
		return localItemObject;
	}
}
