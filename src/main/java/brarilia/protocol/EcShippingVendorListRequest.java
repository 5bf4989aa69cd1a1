/*
 * Builds the shipping-fee query from the shop, the address id and the goods as SHIPPING_PRODUCT
 * entries. fromJson reads these from JSON and replaces the products list, and toJson writes shop,
 * address and the products array.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields left null are not sent; products goes as a JSON array of {goods_id, num}.
 */
public class EcShippingVendorListRequest implements Serializable {
	public String shop;// 店铺ID
	public String address;// 收货地址ID
	public ArrayList<SHIPPING_PRODUCT> products = new ArrayList<SHIPPING_PRODUCT>();// 商品
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		shop = Utils.getString(pJson, "shop");
		address = Utils.getString(pJson, "address");
		{
			JSONArray json = pJson.optJSONArray("products");
			// Clearing before the loop makes a repeated parse replace the goods instead of
			// appending to them; when products is absent, the list is left empty.
			this.products.clear();
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					JSONObject local = json.getJSONObject(i);
					SHIPPING_PRODUCT localItem = new SHIPPING_PRODUCT();
					localItem.fromJson(local);
					this.products.add(localItem);
				}
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("shop", shop);
		localItemObject.put("address", address);
		{
			// The array is always written, and it is empty when no goods were added.
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < products.size(); i++) {
				SHIPPING_PRODUCT itemData = products.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			localItemObject.put("products", itemJSONArray);
		}
		return localItemObject;
	}
}
