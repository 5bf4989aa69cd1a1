package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields left null are not sent.
 */
public class EcProductLikeRequest implements Serializable {
	public String product;// 商品ID
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		product = Utils.getString(pJson, "product");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("product", product);
		return localItemObject;
	}
}
