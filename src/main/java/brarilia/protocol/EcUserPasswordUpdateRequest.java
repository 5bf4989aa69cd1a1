package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcUserPasswordUpdateRequest implements Serializable {
	public String password;// 新密码
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		password = pJson.optString("password");
	}
	/**
	 * A null password is left out of the output object.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("password", password);
		return localItemObject;
	}
}
