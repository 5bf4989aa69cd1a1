package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The amount to withdraw (a decimal with at most two places) and the member's memo: the bank and the card number.
 */
public class EcWithdrawSubmitRequest implements Serializable {
	public String cash;// 提现金额
	public String memo;// 会员备注
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		cash = Utils.getString(pJson, "cash");
		memo = Utils.getString(pJson, "memo");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("cash", cash);
		localItemObject.put("memo", memo);
		return localItemObject;
	}
}
