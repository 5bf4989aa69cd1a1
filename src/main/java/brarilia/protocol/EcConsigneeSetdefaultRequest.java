/*
 * Names the address to make the default by its numeric id, and converts that id to and from JSON
 * under the key consignee.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcConsigneeSetdefaultRequest implements Serializable {
	public int consignee = 0;// 收货人ID(unsigned int)
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		// optInt gives 0 for a missing or non-numeric id. toJson then sends that 0, because an int
		// field is never dropped the way a null string is.
		consignee = pJson.optInt("consignee");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("consignee", consignee);
		return localItemObject;
	}
}
