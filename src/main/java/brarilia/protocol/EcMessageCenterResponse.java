/*
 * Models the message-center reply: an error code and message, a data section and paging
 * information. fromJson reads all four, building the nested MESSAGE_CENTER and PAGED objects, and
 * toJson writes them back, leaving out any nested object that is null.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcMessageCenterResponse implements Serializable {
	public int error_code  = 0;// 错误码
	public String error_info;// 错误消息
	public MESSAGE_CENTER data;// 数据
	public PAGED paged;
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		error_info = pJson.optString("error_info");
		// optInt leaves error_code at 0 when the key is missing or not numeric.
		error_code = pJson.optInt("error_code");
		{
			JSONObject json = pJson.optJSONObject("data");
			// data, and paged below, are always replaced with new objects even when their keys are
			// missing. Their own fromJson then receives null.
			MESSAGE_CENTER item = new MESSAGE_CENTER();
			item.fromJson(json);
			this.data = item;
		}
		{
			JSONObject json = pJson.optJSONObject("paged");
			PAGED item = new PAGED();
			item.fromJson(json);
			this.paged = item;
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("error_code", error_code);
		localItemObject.put("error_info", error_info);
		if(data != null){
			localItemObject.put("data", data.toJson());
		}
		if(paged != null){
			localItemObject.put("paged", paged.toJson());
		}
		return localItemObject;
	}
}
