package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A notice of the notice board. url, when not empty, is the link its row opens.
 */
public class NOTICE implements Serializable {
	public String id;// 公告ID
	public String title;// 标题
	public String content;// 内容
	public String url;// 链接
	public String created_at;// 时间
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		id = Utils.getString(pJson, "id");
		title = Utils.getString(pJson, "title");
		content = Utils.getString(pJson, "content");
		url = Utils.getString(pJson, "url");
		created_at = Utils.getString(pJson, "created_at");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("title", title);
		localItemObject.put("content", content);
		localItemObject.put("url", url);
		localItemObject.put("created_at", created_at);
		return localItemObject;
	}
}
