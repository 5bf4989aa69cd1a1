package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product line of an order.
 */
public class ORDER_GOODS implements Serializable {
	public String id;// 订单商品ID
	public PRODUCT product;// 商品
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		id = Utils.getString(pJson, "id");
		{
			JSONObject json = pJson.optJSONObject("product");
			if (json != null) {
				PRODUCT item = new PRODUCT();
				item.fromJson(json);
				this.product = item;
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		if(product != null){
			localItemObject.put("product", product.toJson());
		}
		return localItemObject;
	}
}
