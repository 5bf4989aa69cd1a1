package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cancelled order.
 */
public class EcOrderCancelResponse implements Serializable {
	public ORDER order;// 订单
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			JSONObject json = pJson.optJSONObject("order");
			if (json != null) {
				ORDER item = new ORDER();
				item.fromJson(json);
				this.order = item;
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if(order != null){
			localItemObject.put("order", order.toJson());
		}
		return localItemObject;
	}
}
