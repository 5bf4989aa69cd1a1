package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Object fields are always replaced by a new instance, empty when the key is absent.
 */
public class EcShopGetResponse implements Serializable {
	public int error_code = 0;// 错误码
	public String error_info;// 错误消息
	public SHOP shop;// 店铺
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		error_code = pJson.optInt("error_code");
		error_info = pJson.optString("error_info");
		{
			SHOP item = new SHOP();
			item.fromJson(pJson.optJSONObject("shop"));
			this.shop = item;
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("error_code", error_code);
		localItemObject.put("error_info", error_info);
		if (shop != null) {
			localItemObject.put("shop", shop.toJson());
		}
		return localItemObject;
	}
}
