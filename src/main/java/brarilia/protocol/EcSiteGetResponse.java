/*
 * Reads the site object from a reply: on non-null input site is set to a new SITE even when the
 * key is missing, and toJson writes it only when non-null.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcSiteGetResponse implements Serializable {
	public SITE site;
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			JSONObject json = pJson.optJSONObject("site");
			SITE item = new SITE();
			item.fromJson(json);
			this.site = item;
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if (site != null) {
			localItemObject.put("site", site.toJson());
		}
		return localItemObject;
	}
}
