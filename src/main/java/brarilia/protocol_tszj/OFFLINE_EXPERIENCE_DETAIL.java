/*
 * Full record of one offline experience activity: the summary fields plus content and txt_url,
 * converted field for field to and from JSON under the same keys. fromJson reads missing keys as 0
 * or the empty string, and toJson leaves out any string field that is still null.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OFFLINE_EXPERIENCE_DETAIL implements Serializable {
	// 体验中心活动Id
	public int		id;
	// 体验活动标题
	public String	title;
	// 活动图片
	public String	img;
	// 活动状态：0-进行中 1-待审核 2-已审核，满员
	public int		status;
	// 活动内容
	public String	content;
	// 活动内容的富文本
	public String	txt_url;

	public OFFLINE_EXPERIENCE_DETAIL() {
	}

	public void fromJson(JSONObject localJson) throws JSONException {
		if (localJson != null) {
			id = localJson.optInt("id");
			title = localJson.optString("title");
			img = localJson.optString("img");
			status = localJson.optInt("status");
			content = localJson.optString("content");
			txt_url = localJson.optString("txt_url");
		}
	}

	public JSONObject toJson() throws JSONException {

		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("title", title);
		localItemObject.put("img", img);
		localItemObject.put("status", status);
		localItemObject.put("content", content);
		localItemObject.put("txt_url", txt_url);

		return localItemObject;
	}
}
