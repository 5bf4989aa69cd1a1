/*
 * Holds the choices an order is priced with (shop, address, shipping way, cash gift, coupon and
 * points) plus the goods lines, and converts them to and from JSON. fromJson reads each scalar
 * through Utils.getString and then rebuilds order_product from the array. toJson writes the same
 * keys and turns each line into JSON through ORDER_PRODUCT.toJson.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields left null are not sent; order_product goes as a JSON array of {goods_id, num, property}.
 */
public class EcOrderPriceRequest implements Serializable {
	public String shop;// 店铺ID
	public String consignee;// 收货地址ID
	public String shipping;// 配送方式ID
	public String cashgift;// 红包ID
	public String coupon;// 优惠券ID
	public String score;// 使用积分
	public ArrayList<ORDER_PRODUCT> order_product = new ArrayList<ORDER_PRODUCT>();// 商品
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		shop = Utils.getString(pJson, "shop");
		consignee = Utils.getString(pJson, "consignee");
		shipping = Utils.getString(pJson, "shipping");
		cashgift = Utils.getString(pJson, "cashgift");
		coupon = Utils.getString(pJson, "coupon");
		score = Utils.getString(pJson, "score");
		{
			JSONArray json = pJson.optJSONArray("order_product");
			// The list is cleared before it is refilled, so a second fromJson replaces the goods
			// lines instead of appending to them; a missing order_product key leaves the list
			// empty.
			this.order_product.clear();
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					// getJSONObject throws JSONException when an element is not an object, which
					// ends the parse with the fields read so far already set.
					JSONObject local = json.getJSONObject(i);
					ORDER_PRODUCT localItem = new ORDER_PRODUCT();
					localItem.fromJson(local);
					this.order_product.add(localItem);
				}
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("shop", shop);
		localItemObject.put("consignee", consignee);
		localItemObject.put("shipping", shipping);
		localItemObject.put("cashgift", cashgift);
		localItemObject.put("coupon", coupon);
		localItemObject.put("score", score);
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < order_product.size(); i++) {
				ORDER_PRODUCT itemData = order_product.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			// The array is always put, so an order with no goods is sent as an empty array rather
			// than without the key.
			localItemObject.put("order_product", itemJSONArray);
		}
		return localItemObject;
	}
}
