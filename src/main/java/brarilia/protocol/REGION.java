/*
 * Holds the name of one region, read from and written as {"name": ...}.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class REGION implements Serializable {
	public String name;// 地区名
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		name = Utils.getString(pJson, "name");
	}
	/**
	 * A null name is dropped by put, giving {}.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("name", name);
		return localItemObject;
	}
}
