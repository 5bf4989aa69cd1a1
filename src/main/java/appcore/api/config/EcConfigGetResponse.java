package appcore.api.config;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * config is the object kept as it came by AppDataCenter.setConfigData (its keys are the ones
 * AppDataCenter reads: leancloud_id, leancloud_key, wechat_app_id, terms_url, telephone,
 * wechat_num and the feature switches).
 */
public class EcConfigGetResponse implements Serializable {
	public JSONObject config;// 配置信息
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		config = pJson.optJSONObject("config");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if (config != null) {
			localItemObject.put("config", config);
		}
		return localItemObject;
	}
}
