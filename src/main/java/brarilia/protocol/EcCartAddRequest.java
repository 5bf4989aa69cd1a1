/*
 * Cart-add form of a product id, the list of chosen property ids and a quantity. fromJson fills
 * these from JSON, and toJson writes them back with the ids as a JSON array.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields left null are not sent; property goes as a JSON array of the chosen attribute ids.
 */
public class EcCartAddRequest implements Serializable {
	public String product;// 商品ID
	public ArrayList<String> property = new ArrayList<String>();// 所选属性ID
	public int amount = 0;// 数量
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		product = Utils.getString(pJson, "product");
		{
			JSONArray json = pJson.optJSONArray("property");
			// The list is cleared first, unlike the other list parsers in this package, so parsing
			// into the same instance again replaces the ids instead of adding to them.
			this.property.clear();
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					this.property.add(json.getString(i));
				}
			}
		}
		amount = pJson.optInt("amount");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("product", product);
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < property.size(); i++) {
				itemJSONArray.put(property.get(i));
			}
			// An empty list is still written, as an empty array.
			localItemObject.put("property", itemJSONArray);
		}
		localItemObject.put("amount", amount);
		return localItemObject;
	}
}
