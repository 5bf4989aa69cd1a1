package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for one page of the coupons in one status (an ENUM_COUPON_STATUS value).
 */
public class EcCouponListRequest implements Serializable {
	public int status = 0;// 优惠券状态
	public int page = 0;// 当前第几页
	public int per_page = 0;// 每页多少
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		status = pJson.optInt("status");
		page = pJson.optInt("page");
		per_page = pJson.optInt("per_page");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("status", status);
		localItemObject.put("page", page);
		localItemObject.put("per_page", per_page);
		return localItemObject;
	}
}
