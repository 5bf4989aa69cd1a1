package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One level of the recommend rules with the user's members at that level and what they earned.
 */
public class RULE implements Serializable {
	public String grade;// 等级
	public int count = 0;// 人数
	public int score = 0;// 积分
	public String cash;// 金额
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		grade = Utils.getString(pJson, "grade");
		count = pJson.optInt("count");
		score = pJson.optInt("score");
		cash = Utils.getString(pJson, "cash");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("grade", grade);
		localItemObject.put("count", count);
		localItemObject.put("score", score);
		localItemObject.put("cash", cash);
		return localItemObject;
	}
}
