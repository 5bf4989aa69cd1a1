package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Price of one combination of property values. id is the comma-separated attribute ids of the
 * combination, the same form as CART_GOODS.attrs.
 */
public class PRODUCT_STOCK implements Serializable {
	public String id;// 属性组合ID
	public double goods_attr_price = 0;// 该组合的价格
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		id = Utils.getString(pJson, "id");
		goods_attr_price = pJson.optDouble("goods_attr_price", 0);
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("goods_attr_price", goods_attr_price);
		return localItemObject;
	}
}
