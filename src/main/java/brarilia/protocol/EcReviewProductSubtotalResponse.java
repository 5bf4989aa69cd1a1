/*
 * Parses the review counts of a product: error_code and error_info come straight from the reply,
 * and subtotal holds the REVIEW_SUBTOTAL. toJson writes all three back, but writes subtotal only
 * when it is set.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Object fields are always replaced by a new instance, empty when the key is absent.
 */
public class EcReviewProductSubtotalResponse implements Serializable {
	public int error_code = 0;// 错误码
	public String error_info;// 错误消息
	public REVIEW_SUBTOTAL subtotal;// 评价统计
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		error_code = pJson.optInt("error_code");
		error_info = pJson.optString("error_info");
		{
			REVIEW_SUBTOTAL item = new REVIEW_SUBTOTAL();
			// REVIEW_SUBTOTAL.fromJson receives null when subtotal is absent, yet the field is
			// still replaced.
			item.fromJson(pJson.optJSONObject("subtotal"));
			this.subtotal = item;
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("error_code", error_code);
		localItemObject.put("error_info", error_info);
		if (subtotal != null) {
			localItemObject.put("subtotal", subtotal.toJson());
		}
		return localItemObject;
	}
}
