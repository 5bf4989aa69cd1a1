package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A notice that an article of the user was blocked: name is the article title.
 */
public class MESSAGE_CENTER_DATA implements Serializable {
	public String name;// 文章标题
	public String time;// 时间
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		name = Utils.getString(pJson, "name");
		time = Utils.getString(pJson, "time");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("name", name);
		localItemObject.put("time", time);
		return localItemObject;
	}
}
