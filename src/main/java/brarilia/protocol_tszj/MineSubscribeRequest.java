/*
 * Paging request for the subscription list; toJson always writes page, per_page and type, so a 0
 * in any of them is sent rather than left out, and fromJson reads missing keys as 0.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MineSubscribeRequest implements Serializable {
	public int 												page;
	public int 												type;
	public int 												per_page;

	public MineSubscribeRequest() {
	}

	public void fromJson(JSONObject localJson) throws JSONException {
		if (localJson != null) {
			page = localJson.optInt("page");
			type = localJson.optInt("type");
			per_page = localJson.optInt("per_page");
		}
	}

	public JSONObject toJson() throws JSONException {

		JSONObject localItemObject = new JSONObject();
		localItemObject.put("page", page);
		localItemObject.put("per_page", per_page);
		localItemObject.put("type", type);

		return localItemObject;
	}
}
