/*
 * Reads the stored address from the add reply into a CONSIGNEE, and can write it back as JSON.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The address as stored.
 */
public class EcConsigneeAddResponse implements Serializable {
	public CONSIGNEE consignee;// 收货地址
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			// Without a consignee object the field becomes null rather than keeping the value from
			// a previous parse, and toJson then omits the key.
			JSONObject json = pJson.optJSONObject("consignee");
			if (json != null) {
				CONSIGNEE item = new CONSIGNEE();
				item.fromJson(json);
				this.consignee = item;
			} else {
				this.consignee = null;
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if(consignee != null){
			localItemObject.put("consignee", consignee.toJson());
		}
		return localItemObject;
	}
}
