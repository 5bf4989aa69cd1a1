package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The withdrawal that was created, waiting for review.
 */
public class EcWithdrawSubmitResponse implements Serializable {
	public WITHDRAW withdraw;// 提现
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			JSONObject json = pJson.optJSONObject("withdraw");
			if (json != null) {
				WITHDRAW item = new WITHDRAW();
				item.fromJson(json);
				this.withdraw = item;
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if(withdraw != null){
			localItemObject.put("withdraw", withdraw.toJson());
		}
		return localItemObject;
	}
}
