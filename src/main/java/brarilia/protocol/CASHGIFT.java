/*
 * A cash gift's id and amount, read from JSON and written back under the same two keys. value
 * stays a string rather than a number.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CASHGIFT implements Serializable {
	public String id;// 红包ID
	public String value;// 金额
	public void fromJson(JSONObject pJson) throws JSONException {
		// A null object returns at once and leaves the earlier values in place.
		if (pJson == null) {
			return;
		}
		id = Utils.getString(pJson, "id");
		value = Utils.getString(pJson, "value");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("value", value);
		return localItemObject;
	}
}
