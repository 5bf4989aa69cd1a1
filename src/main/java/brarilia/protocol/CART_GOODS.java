package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One line of the cart. attrs holds the comma-separated ids of the chosen property values
 * (PRODUCT_STOCK.id form); property is their text.
 */
public class CART_GOODS implements Serializable {
	public String id;// 购物车商品ID
	public PRODUCT product;// 商品
	public int amount = 0;// 数量
	public String price;// 单价
	public String property;// 所选属性
	public String attrs;// 所选属性ID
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
		attrs = Utils.getString(pJson, "attrs");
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
		localItemObject.put("attrs", attrs);
		return localItemObject;
	}
}
