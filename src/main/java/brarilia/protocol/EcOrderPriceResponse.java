/*
 * Reads and writes the priced result of an order as a single ORDER_PRICE block under the
 * order_price key.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The computed prices.
 */
public class EcOrderPriceResponse implements Serializable {
	public ORDER_PRICE order_price;// 订单价格
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			JSONObject json = pJson.optJSONObject("order_price");
			if (json != null) {
				ORDER_PRICE item = new ORDER_PRICE();
				item.fromJson(json);
				this.order_price = item;
			} else {
				// The field is reset to null when the key is missing or is not an object, so a
				// reused instance never keeps an old price; toJson then leaves the key out.
				this.order_price = null;
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if(order_price != null){
			localItemObject.put("order_price", order_price.toJson());
		}
		return localItemObject;
	}
}
