package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An article of the article list. more true opens it by id in the article screen; false routes
 * its url through deep linking.
 */
public class ARTICLE implements Serializable {
	public String id;// 文章ID
	public String title;// 标题
	public String url;// 链接
	public boolean more = false;// 是否有详情
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		id = Utils.getString(pJson, "id");
		title = Utils.getString(pJson, "title");
		url = Utils.getString(pJson, "url");
		more = pJson.optBoolean("more");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("title", title);
		localItemObject.put("url", url);
		localItemObject.put("more", more);
		return localItemObject;
	}
}
