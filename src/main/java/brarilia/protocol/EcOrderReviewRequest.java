/*
 * Holds the order id, one ORDER_REVIEW per reviewed product and the anonymity flag, and converts
 * them to and from JSON. Each review entry goes through ORDER_REVIEW's own fromJson and toJson.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reviews of one order, one per product. review goes as the JSON text of the array.
 */
public class EcOrderReviewRequest implements Serializable {
	public String order;// 订单ID
	public ArrayList<ORDER_REVIEW> review = new ArrayList<ORDER_REVIEW>();// 评价
	public int is_anonymous = 0;// 是否匿名 1是 0否
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		// optString gives a non-null value even when the key is absent, so after a parse the order
		// key is always sent.
		order = pJson.optString("order");
		{
			JSONArray json = pJson.optJSONArray("review");
			// The review list is not cleared first, so parsing into an instance that is already in
			// use appends to the reviews it holds.
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					JSONObject local = json.getJSONObject(i);
					ORDER_REVIEW localItem = new ORDER_REVIEW();
					localItem.fromJson(local);
					this.review.add(localItem);
				}
			}
		}
		// A missing or non-numeric is_anonymous becomes 0, the not-anonymous value.
		is_anonymous = pJson.optInt("is_anonymous");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("order", order);
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < review.size(); i++) {
				ORDER_REVIEW itemData = review.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			localItemObject.put("review", itemJSONArray);
		}
		// is_anonymous is always sent, as 0 unless the caller has set it.
		localItemObject.put("is_anonymous", is_anonymous);
		return localItemObject;
	}
}
