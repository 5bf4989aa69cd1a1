/*
 * Holds the cart lines of one shop and converts them to and from JSON, handing each entry to
 * CART_GOODS.fromJson and CART_GOODS.toJson.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cart lines of one shop.
 */
public class CART_GOODS_GROUP implements Serializable {
	public ArrayList<CART_GOODS> goods = new ArrayList<CART_GOODS>();
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			// A missing or non-array "goods" key leaves the list as it was. Entries are appended
			// without clearing, so parse each reply into a new instance.
			JSONArray json = pJson.optJSONArray("goods");
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					JSONObject local = json.getJSONObject(i);
					CART_GOODS localItem = new CART_GOODS();
					localItem.fromJson(local);
					this.goods.add(localItem);
				}
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < goods.size(); i++) {
				CART_GOODS itemData = goods.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			// "goods" is always written, as an empty array when there are no lines.
			localItemObject.put("goods", itemJSONArray);
		}
		return localItemObject;
	}
}
