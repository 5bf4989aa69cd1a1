/*
 * Holds one bonus record and converts it to and from JSON with matching keys.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A recommend bonus. status holds an ENUM_BONUS_TYPE value, type an ENUM_BONUS_STSTUA value.
 */
public class BONUS implements Serializable {
	public int status = 0;// 状态
	public int type = 0;// 来源
	public int score = 0;// 积分
	public String order_sn;// 订单号
	public String cash;// 金额
	public String time;// 时间
	/**
	 * A null pJson returns with every field unchanged; otherwise a missing numeric key sets that
	 * field to 0, because optInt defaults to 0.
	 */
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		status = pJson.optInt("status");
		type = pJson.optInt("type");
		score = pJson.optInt("score");
		order_sn = Utils.getString(pJson, "order_sn");
		cash = Utils.getString(pJson, "cash");
		time = Utils.getString(pJson, "time");
	}
	public JSONObject toJson() throws JSONException {
		// String fields that are null are left out of the result, since org.json's put removes a
		// key given a null value.
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("status", status);
		localItemObject.put("type", type);
		localItemObject.put("score", score);
		localItemObject.put("order_sn", order_sn);
		localItemObject.put("cash", cash);
		localItemObject.put("time", time);
		return localItemObject;
	}
}
