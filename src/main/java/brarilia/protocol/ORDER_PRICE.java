/*
 * Carries the price figures of an order before it is placed, and the promotions applied to it,
 * between JSON and fields. fromJson overwrites the four amounts and rebuilds promos from the
 * reply, parsing each entry through ORDER_PROMO. toJson writes the same keys back out.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The prices of an order before it is placed, as decimal strings: total_price = product_price +
 * shipping_price - the promos' prices - discount_price (coupon, cash gift and score together).
 */
public class ORDER_PRICE implements Serializable {
	public String product_price;// 商品总价
	public String shipping_price;// 运费
	public String discount_price;// 优惠（优惠券、红包、积分）
	public String total_price;// 应付总价
	/**
	 * Starts empty, so a reply without promotions still leaves a usable list.
	 */
	public ArrayList<ORDER_PROMO> promos = new ArrayList<ORDER_PROMO>();// 促销
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		product_price = Utils.getString(pJson, "product_price");
		shipping_price = Utils.getString(pJson, "shipping_price");
		discount_price = Utils.getString(pJson, "discount_price");
		total_price = Utils.getString(pJson, "total_price");
		{
			// optJSONArray gives null when the key is missing or is not an array; promos is then
			// left empty.
			JSONArray json = pJson.optJSONArray("promos");
			// Clearing first means a second parse into the same instance replaces the list instead
			// of appending duplicates.
			this.promos.clear();
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					// getJSONObject throws JSONException on a non-object element, ending the parse
					// with promos only partly filled.
					JSONObject local = json.getJSONObject(i);
					ORDER_PROMO localItem = new ORDER_PROMO();
					localItem.fromJson(local);
					this.promos.add(localItem);
				}
			}
		}
	}
	/**
	 * org.json drops a key whose value is null, so an unset amount is left out, while promos is
	 * always written, as [] when empty.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("product_price", product_price);
		localItemObject.put("shipping_price", shipping_price);
		localItemObject.put("discount_price", discount_price);
		localItemObject.put("total_price", total_price);
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < promos.size(); i++) {
				ORDER_PROMO itemData = promos.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			localItemObject.put("promos", itemJSONArray);
		}
		return localItemObject;
	}
}
