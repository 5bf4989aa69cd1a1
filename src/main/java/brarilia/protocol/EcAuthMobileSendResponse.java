package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries only the error code and text; the code is sent by SMS, so nothing else comes back.
 */
public class EcAuthMobileSendResponse implements Serializable {
	public int error_code = 0;// 错误码
	public String error_info;// 错误消息
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		error_code = pJson.optInt("error_code");
		error_info = pJson.optString("error_info");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("error_code", error_code);
		localItemObject.put("error_info", error_info);
		return localItemObject;
	}
}
