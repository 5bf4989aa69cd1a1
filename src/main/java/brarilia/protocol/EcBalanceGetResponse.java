package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * amount is the usable balance, a decimal string with two places.
 */
public class EcBalanceGetResponse implements Serializable {
	public String amount;// 可用余额
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		amount = Utils.getString(pJson, "amount");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("amount", amount);
		return localItemObject;
	}
}
