/*
 * Carries the single is_provided flag, which is read from and written to a JSON key of the same
 * name.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcInvoiceStatusGetResponse implements Serializable {
	public boolean is_provided = false;// 是否提供发票
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		// A missing key sets the flag to false rather than keeping its earlier value.
		is_provided = pJson.optBoolean("is_provided");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("is_provided", is_provided);
		return localItemObject;
	}
}
