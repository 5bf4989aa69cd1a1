/*
 * Names the one cart line to remove, and converts its id to and from JSON under the key good.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields left null are not sent.
 */
public class EcCartDeleteRequest implements Serializable {
	public String good;// 购物车商品ID
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		good = Utils.getString(pJson, "good");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		// put drops the key when good is null, so the request then has no line id at all.
		localItemObject.put("good", good);
		return localItemObject;
	}
}
