/*
 * Holds the shop id for a single-shop request and copies it to and from a JSONObject under the key
 * "shop"; the watch and unwatch requests reuse it by inheritance.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields left null are not sent.
 */
public class EcShopGetRequest implements Serializable {
	public String shop;// 店铺ID
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		shop = Utils.getString(pJson, "shop");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("shop", shop);
		return localItemObject;
	}
}
