package appcore.api.theme;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A theme the server offers: its package (a zip) and the time span, "yyyy-MM-dd HH:mm:ss", in
 * which it is shown.
 */
public class THEME implements Serializable {
	public String download_url;// 主题包下载地址
	public String begin_at;// 开始时间
	public String finish_at;// 结束时间

	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		download_url = Utils.getString(pJson, "download_url");
		begin_at = Utils.getString(pJson, "begin_at");
		finish_at = Utils.getString(pJson, "finish_at");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("download_url", download_url);
		localItemObject.put("begin_at", begin_at);
		localItemObject.put("finish_at", finish_at);
		return localItemObject;
	}
}
