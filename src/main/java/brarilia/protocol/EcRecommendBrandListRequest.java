package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields left null are not sent.
 */
public class EcRecommendBrandListRequest implements Serializable {
	public int page = 0;// 页码
	public int per_page = 0;// 每页数量
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		page = pJson.optInt("page");
		per_page = pJson.optInt("per_page");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("page", page);
		localItemObject.put("per_page", per_page);
		return localItemObject;
	}
}
