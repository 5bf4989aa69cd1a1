package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One balance record. status holds ENUM_BALANCE_STATUS.IN or OUT, cash the amount moved (a
 * positive decimal string), memo what moved it.
 */
public class BALANCE implements Serializable {
	public int id = 0;// 明细ID
	public int status = 0;// 收支类型
	public String cash;// 金额
	public String memo;// 说明
	public String create_at;// 时间
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		id = pJson.optInt("id");
		status = pJson.optInt("status");
		cash = Utils.getString(pJson, "cash");
		memo = Utils.getString(pJson, "memo");
		create_at = Utils.getString(pJson, "create_at");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("status", status);
		localItemObject.put("cash", cash);
		localItemObject.put("memo", memo);
		localItemObject.put("create_at", create_at);
		return localItemObject;
	}
}
