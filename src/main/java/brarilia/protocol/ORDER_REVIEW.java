package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The review the user writes for one product of an order. grade is 3 good, 2 medium, 1 bad.
 */
public class ORDER_REVIEW implements Serializable {
	public String goods;// 商品ID
	public int grade = 0;// 评价等级
	public String content;// 评价内容
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		goods = Utils.getString(pJson, "goods");
		grade = pJson.optInt("grade");
		content = Utils.getString(pJson, "content");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("goods", goods);
		localItemObject.put("grade", grade);
		localItemObject.put("content", content);
		return localItemObject;
	}
}
