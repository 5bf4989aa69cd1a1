/*
 * Parses the cart reply into a list of shop groups, each group filled by its own fromJson. toJson
 * writes the list back as a JSON array in the same order.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cart lines, one group a shop.
 */
public class EcCartGetResponse implements Serializable {
	/**
	 * Starts empty rather than null, so callers can iterate it even after a reply without
	 * goods_groups.
	 */
	public ArrayList<CART_GOODS_GROUP> goods_groups = new ArrayList<CART_GOODS_GROUP>();// 购物车商品（按店铺分组）
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			JSONArray json = pJson.optJSONArray("goods_groups");
			// Cleared before filling, so parsing into a reused instance replaces the groups
			// instead of adding to them.
			this.goods_groups.clear();
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					// getJSONObject throws JSONException for an element that is not an object.
					// That ends the parse and keeps the groups read before it.
					JSONObject local = json.getJSONObject(i);
					CART_GOODS_GROUP localItem = new CART_GOODS_GROUP();
					localItem.fromJson(local);
					this.goods_groups.add(localItem);
				}
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < goods_groups.size(); i++) {
				CART_GOODS_GROUP itemData = goods_groups.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			localItemObject.put("goods_groups", itemJSONArray);
		}
		return localItemObject;
	}
}
