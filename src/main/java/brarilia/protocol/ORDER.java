package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An order. status holds an ENUM_ORDER_STATUS value.
 */
public class ORDER implements Serializable {
	public String id;// 订单ID
	public int status = 0;// 订单状态
	public String total;// 订单总价
	public ArrayList<ORDER_GOODS> goods = new ArrayList<ORDER_GOODS>();// 订单商品
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		id = Utils.getString(pJson, "id");
		status = pJson.optInt("status");
		total = Utils.getString(pJson, "total");
		{
			JSONArray json = pJson.optJSONArray("goods");
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					JSONObject local = json.getJSONObject(i);
					ORDER_GOODS localItem = new ORDER_GOODS();
					localItem.fromJson(local);
					this.goods.add(localItem);
				}
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("status", status);
		localItemObject.put("total", total);
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < goods.size(); i++) {
				ORDER_GOODS itemData = goods.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			localItemObject.put("goods", itemJSONArray);
		}
		return localItemObject;
	}
}
