package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paging state of a list reply. more is 1 while further pages exist and 0 on the last one.
 */
public class PAGED implements Serializable {
	public int total = 0;// 总数
	public int more = 0;// 是否还有更多
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		total = pJson.optInt("total");
		more = pJson.optInt("more");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("total", total);
		localItemObject.put("more", more);
		return localItemObject;
	}
}
