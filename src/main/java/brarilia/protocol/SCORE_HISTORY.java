package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One change of the score. status holds ENUM_BALANCE_STATUS.IN or OUT, score the points moved (a
 * positive number), memo what moved them.
 */
public class SCORE_HISTORY implements Serializable {
	public int id = 0;// 明细ID
	public int status = 0;// 收支类型
	public int score = 0;// 积分
	public String memo;// 说明
	public String create_at;// 时间
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		id = pJson.optInt("id");
		status = pJson.optInt("status");
		score = pJson.optInt("score");
		memo = Utils.getString(pJson, "memo");
		create_at = Utils.getString(pJson, "create_at");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("status", status);
		localItemObject.put("score", score);
		localItemObject.put("memo", memo);
		localItemObject.put("create_at", create_at);
		return localItemObject;
	}
}
