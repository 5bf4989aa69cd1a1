package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product line of an order: amount pieces at the unit price price, property the chosen
 * attributes as text.
 */
public class ORDER_GOODS implements Serializable {
	public String id;// 订单商品ID
	public PRODUCT product;// 商品
	public int amount = 0;// 数量
	public String price;// 单价
	public String property;// 所选属性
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
		amount = pJson.optInt("amount");
		price = Utils.getString(pJson, "price");
		property = Utils.getString(pJson, "property");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		if(product != null){
			localItemObject.put("product", product.toJson());
		}
		localItemObject.put("amount", amount);
		localItemObject.put("price", price);
		localItemObject.put("property", property);
		return localItemObject;
	}
}
