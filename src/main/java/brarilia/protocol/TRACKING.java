package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One step of an order's shipping: what happened and when ("yyyy-MM-dd HH:mm:ss").
 */
public class TRACKING implements Serializable {
	public String content;// 物流信息
	public String time;// 时间
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		content = Utils.getString(pJson, "content");
		time = Utils.getString(pJson, "time");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("content", content);
		localItemObject.put("time", time);
		return localItemObject;
	}
}
