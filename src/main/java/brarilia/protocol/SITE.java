/*
 * Maps the site reply onto a name, a description and a logo. logo is always set after a parse.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop site the app belongs to: its name, description and logo.
 */
public class SITE implements Serializable {
	public String name;// 站点名称
	public String desc;// 站点描述
	public PHOTO logo;// 站点logo
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		// optString gives "" for a missing key, so name and desc are never null after a parse.
		name = pJson.optString("name");
		desc = pJson.optString("desc");
		{
			JSONObject json = pJson.optJSONObject("logo");
			// A PHOTO is made even when "logo" is missing. Its fromJson then returns early,
			// leaving thumb and large null.
			PHOTO item = new PHOTO();
			item.fromJson(json);
			this.logo = item;
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("name", name);
		localItemObject.put("desc", desc);
		// Guards only a SITE that was never parsed, since a parse always sets logo.
		if (logo != null) {
			localItemObject.put("logo", logo.toJson());
		}
		return localItemObject;
	}
}
