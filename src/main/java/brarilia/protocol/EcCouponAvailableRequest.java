/*
 * Gives the shop and order total for which usable coupons are asked, and
 * EcCashgiftAvailableRequest reuses these fields unchanged.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcCouponAvailableRequest implements Serializable {
	/**
	 * An int, so an unset shop is sent as 0, while a null total drops out of the JSON.
	 */
	public int shop = 0;// 店铺ID
	public String total;// 订单金额
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		shop = pJson.optInt("shop");
		total = Utils.getString(pJson, "total");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("shop", shop);
		localItemObject.put("total", total);
		return localItemObject;
	}
}
