/*
 * Holds one shipping choice of a shipping reply: its id, its name and its fee, all kept as
 * strings.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SHIPPING_VENDOR implements Serializable {
	public String id;// 配送方式ID
	public String name;// 名称
	/**
	 * Stored as sent; any arithmetic on it needs a parse first.
	 */
	public String fee;// 运费
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		id = Utils.getString(pJson, "id");
		name = Utils.getString(pJson, "name");
		fee = Utils.getString(pJson, "fee");
	}
	/**
	 * Null fields are left out of the output object.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("name", name);
		localItemObject.put("fee", fee);
		return localItemObject;
	}
}
