/*
 * Parses the usable coupons of a reply into a list of COUPON, each read by its own fromJson.
 * toJson writes them back as a JSON array in the same order.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The usable coupons.
 */
public class EcCouponAvailableResponse implements Serializable {
	public ArrayList<COUPON> coupons = new ArrayList<COUPON>();// 可用优惠券
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			JSONArray json = pJson.optJSONArray("coupons");
			// Cleared even when the reply has no coupons array, so a reused instance never shows
			// coupons from an earlier reply.
			this.coupons.clear();
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					// An element that is not an object makes getJSONObject throw JSONException,
					// which leaves the coupons before it in the list.
					JSONObject local = json.getJSONObject(i);
					COUPON localItem = new COUPON();
					localItem.fromJson(local);
					this.coupons.add(localItem);
				}
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < coupons.size(); i++) {
				COUPON itemData = coupons.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			// Present in every output, as [] when there are no coupons.
			localItemObject.put("coupons", itemJSONArray);
		}
		return localItemObject;
	}
}
