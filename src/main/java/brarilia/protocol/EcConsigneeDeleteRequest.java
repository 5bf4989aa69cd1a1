/*
 * Names the address to remove by its id, and converts that id to and from JSON under the key
 * consignee.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields left null are not sent.
 */
public class EcConsigneeDeleteRequest implements Serializable {
	/**
	 * Held as a String here, while EcConsigneeSetdefaultRequest carries an address id as an int.
	 */
	public String consignee;// 收货地址ID
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		consignee = Utils.getString(pJson, "consignee");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("consignee", consignee);
		return localItemObject;
	}
}
