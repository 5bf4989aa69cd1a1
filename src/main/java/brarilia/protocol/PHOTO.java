package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Image URLs in two sizes. A parse sets both to empty strings when the keys are absent, so
 * callers can test length() on them; fromJson(null) leaves them as they were (null when new).
 */
public class PHOTO implements Serializable {
	public String thumb;// 小图
	public String large;// 大图
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		thumb = pJson.optString("thumb");
		large = pJson.optString("large");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("thumb", thumb);
		localItemObject.put("large", large);
		return localItemObject;
	}
}
