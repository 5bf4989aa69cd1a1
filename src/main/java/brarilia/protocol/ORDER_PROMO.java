package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A promotion: promo is its text, price the amount it takes off. Products list their promotions
 * with this type too.
 */
public class ORDER_PROMO implements Serializable {
	public String promo;// 促销说明
	public String price;// 优惠金额
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		promo = Utils.getString(pJson, "promo");
		price = Utils.getString(pJson, "price");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("promo", promo);
		localItemObject.put("price", price);
		return localItemObject;
	}
}
