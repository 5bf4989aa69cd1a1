/*
 * A coupon's id and name, read from JSON through Utils.getString and written back under the same
 * two keys.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class COUPON implements Serializable {
	public String id;// 优惠券ID
	public String name;// 名称
	public void fromJson(JSONObject pJson) throws JSONException {
		// A null object returns at once and leaves the earlier values in place.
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
