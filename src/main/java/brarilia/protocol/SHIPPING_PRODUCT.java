/*
 * Holds a product id and a quantity for a shipping request, and writes both as strings.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product line sent to ask for the shipping choices.
 */
public class SHIPPING_PRODUCT implements Serializable {
	public String goods_id;// 商品ID
	/**
	 * A string, so "2" goes out as "2" rather than the number 2.
	 */
	public String num;// 数量
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		goods_id = Utils.getString(pJson, "goods_id");
		num = Utils.getString(pJson, "num");
	}
	/**
	 * A null goods_id or num is left out of the JSON.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("goods_id", goods_id);
		localItemObject.put("num", num);
		return localItemObject;
	}
}
