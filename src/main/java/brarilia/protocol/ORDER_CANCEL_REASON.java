/*
 * A cancel-reason entry as two strings, id and name; fromJson reads them with Utils.getString and
 * returns at once on null input, and toJson writes both under matching keys.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ORDER_CANCEL_REASON implements Serializable {
	public String id;// 原因ID
	public String name;// 原因
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		id = Utils.getString(pJson, "id");
		name = Utils.getString(pJson, "name");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("name", name);
		return localItemObject;
	}
}
