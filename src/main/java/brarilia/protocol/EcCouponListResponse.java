/*
 * Maps one page of coupons between JSON and fields. fromJson turns each element of the coupons
 * array into a COUPON and always builds a new PAGED, while toJson writes the list back and adds
 * paged only when it is set.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of coupons. coupons is appended to, so parse into a new instance.
 */
public class EcCouponListResponse implements Serializable {
	public ArrayList<COUPON> coupons = new ArrayList<COUPON>();// 优惠券
	public PAGED paged;
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			// A missing coupons array adds nothing. An element that is not an object makes
			// getJSONObject throw, leaving the earlier elements already added.
			JSONArray json = pJson.optJSONArray("coupons");
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					JSONObject local = json.getJSONObject(i);
					COUPON localItem = new COUPON();
					localItem.fromJson(local);
					this.coupons.add(localItem);
				}
			}
		}
		{
			// paged is replaced even when the key is absent; PAGED.fromJson then receives null.
			JSONObject json = pJson.optJSONObject("paged");
			PAGED item = new PAGED();
			item.fromJson(json);
			this.paged = item;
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
			localItemObject.put("coupons", itemJSONArray);
		}
		if(paged != null){
			localItemObject.put("paged", paged.toJson());
		}
		return localItemObject;
	}
}
