package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * logo stays null when the reply has no "logo" object. A BRAND made with new and never parsed
 * has a null id, which the grids use for their blank padding cells.
 */
public class BRAND implements Serializable {
	public String id;// 品牌ID
	public PHOTO logo;// 品牌logo
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		id = Utils.getString(pJson, "id");
		{
			JSONObject json = pJson.optJSONObject("logo");
			if (json != null) {
				PHOTO item = new PHOTO();
				item.fromJson(json);
				this.logo = item;
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		if(logo != null){
			localItemObject.put("logo", logo.toJson());
		}
		return localItemObject;
	}
}
