/*
 * Request for the invoice type list. fromJson reads no keys, and toJson returns a new empty object
 * on each call.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends nothing.
 */
public class EcInvoiceTypeListRequest implements Serializable {
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		return localItemObject;
	}
}
