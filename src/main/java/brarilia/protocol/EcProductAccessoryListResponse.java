package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List entries are appended, so parse each reply into a new instance. Object fields are
 * always replaced by a new instance, empty when the key is absent.
 */
public class EcProductAccessoryListResponse implements Serializable {
	public int error_code = 0;// 错误码
	public String error_info;// 错误消息
	public ArrayList<PRODUCT> products = new ArrayList<PRODUCT>();// 搭配商品
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		error_code = pJson.optInt("error_code");
		error_info = pJson.optString("error_info");
		{
			JSONArray json = pJson.optJSONArray("products");
			if (json != null) {
				for (int i = 0; i < json.length(); i++) {
					JSONObject local = json.getJSONObject(i);
					PRODUCT localItem = new PRODUCT();
					localItem.fromJson(local);
					this.products.add(localItem);
				}
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("error_code", error_code);
		localItemObject.put("error_info", error_info);
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < products.size(); i++) {
				itemJSONArray.put(products.get(i).toJson());
			}
			localItemObject.put("products", itemJSONArray);
		}
		return localItemObject;
	}
}
