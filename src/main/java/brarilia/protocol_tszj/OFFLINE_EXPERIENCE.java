/*
 * Summary row of one offline experience activity, converted field for field to and from JSON under
 * the same key names; fromJson leaves the fields unchanged for a null object and turns missing
 * keys into 0 or the empty string.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OFFLINE_EXPERIENCE implements Serializable {
	// 体验中心活动Id
	public int		id;
	// 体验活动标题
	public String	title;
	// 活动状态：0-进行中 1-待审核 2-已审核，满员
	public int		status;
	// 活动图片
	public String	img;

	public OFFLINE_EXPERIENCE() {
	}

	public void fromJson(JSONObject localJson) throws JSONException {
		if (localJson != null) {
			id = localJson.optInt("id");
			title = localJson.optString("title");
			status = localJson.optInt("status");
			img = localJson.optString("img");
		}
	}

	public JSONObject toJson() throws JSONException {

		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("title", title);
		localItemObject.put("status", status);
		localItemObject.put("img", img);

		return localItemObject;
	}
}
