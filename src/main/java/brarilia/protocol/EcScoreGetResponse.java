package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * score is the balance, rule the money one point takes off an order.
 */
public class EcScoreGetResponse implements Serializable {
	public int score = 0;// 积分
	public String rule;// 1积分抵扣的金额
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		score = pJson.optInt("score");
		rule = Utils.getString(pJson, "rule");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("score", score);
		localItemObject.put("rule", rule);
		return localItemObject;
	}
}
