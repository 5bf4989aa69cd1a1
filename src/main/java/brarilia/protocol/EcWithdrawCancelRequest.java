package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The id of the withdrawal to cancel.
 */
public class EcWithdrawCancelRequest implements Serializable {
	public int id = 0;// 提现ID
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		id = pJson.optInt("id");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		return localItemObject;
	}
}
