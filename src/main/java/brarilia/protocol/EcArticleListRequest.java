package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the children of an article; id "0" lists the top level.
 */
public class EcArticleListRequest implements Serializable {
	public String id;// 文章ID
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		id = pJson.optString("id");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		return localItemObject;
	}
}
