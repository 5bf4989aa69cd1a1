/*
 * Reply to a subscription change: fromJson reads result, error_code and error_info, with defaults
 * of 0 and the empty string, and toJson writes the same three keys, leaving out error_info while
 * it is still null.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MainSubManageRepsonse implements Serializable {
	// 错误信息
	public String								error_info;
	// 错误码
	public int									error_code;
	public int									result;

	public MainSubManageRepsonse() {
	}

	public void fromJson(JSONObject localJson) throws JSONException {
		if (localJson != null) {

			error_info = localJson.optString("error_info");
			error_code = localJson.optInt("error_code");
			result = localJson.optInt("result");

		}
	}

	public JSONObject toJson() throws JSONException{
		
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("result", result);
		localItemObject.put("error_code", error_code);
		localItemObject.put("error_info", error_info);
		
		return localItemObject;
	}
}
