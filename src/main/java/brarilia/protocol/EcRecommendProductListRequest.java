/*
 * Builds the query for recommended goods: product and shop narrow the list, and page and per_page
 * choose the page. fromJson reads these fields from JSON, and toJson writes them as the request's
 * parameters.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields left null are not sent.
 */
public class EcRecommendProductListRequest implements Serializable {
	public String product;// 商品ID
	public String shop;// 店铺ID
	public int page = 0;// 页码
	public int per_page = 0;// 每页数量
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		product = Utils.getString(pJson, "product");
		shop = Utils.getString(pJson, "shop");
		// optInt gives 0 when a key is missing or not numeric, which matches the field defaults.
		page = pJson.optInt("page");
		per_page = pJson.optInt("per_page");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("product", product);
		localItemObject.put("shop", shop);
		localItemObject.put("page", page);
		localItemObject.put("per_page", per_page);
		return localItemObject;
	}
}
