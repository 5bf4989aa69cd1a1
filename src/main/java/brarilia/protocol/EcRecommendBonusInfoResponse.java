/*
 * Wraps the referral summary as one BONUS_INFO, parsed from and written back to the bonus_info
 * key.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The referral summary.
 */
public class EcRecommendBonusInfoResponse implements Serializable {
	public BONUS_INFO bonus_info;// 推荐奖励信息
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			JSONObject json = pJson.optJSONObject("bonus_info");
			// An absent or non-object bonus_info leaves the field as it was, which is null on a
			// new instance.
			if (json != null) {
				BONUS_INFO item = new BONUS_INFO();
				item.fromJson(json);
				this.bonus_info = item;
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if(bonus_info != null){
			localItemObject.put("bonus_info", bonus_info.toJson());
		}
		return localItemObject;
	}
}
