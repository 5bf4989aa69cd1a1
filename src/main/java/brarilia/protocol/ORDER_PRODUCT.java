package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product line sent to price or place an order. property starts as an empty list so ids
 * can be added straight away.
 */
public class ORDER_PRODUCT implements Serializable {
	public String goods_id;// 商品ID
	public String num;// 数量
	public ArrayList<String> property = new ArrayList<String>();// 所选属性ID
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		goods_id = Utils.getString(pJson, "goods_id");
		num = Utils.getString(pJson, "num");
		{
			JSONArray json = pJson.optJSONArray("property");
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					this.property.add(json.getString(i));
				}
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("goods_id", goods_id);
		localItemObject.put("num", num);
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < property.size(); i++) {
				itemJSONArray.put(property.get(i));
			}
			localItemObject.put("property", itemJSONArray);
		}
		return localItemObject;
	}
}
