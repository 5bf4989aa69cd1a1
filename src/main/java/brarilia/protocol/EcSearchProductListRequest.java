/*
 * Builds the product search query: a keyword with optional category, shop and brand filters, a
 * sort given by sort_key and sort_value, and page and per_page. fromJson reads each field from the
 * key of the same name, and toJson writes them back.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields left null are not sent.
 */
public class EcSearchProductListRequest implements Serializable {
	public String keyword;// 关键字
	public int sort_key = 0;// 排序字段
	public int sort_value = 0;// 升序/降序
	public String category;// 分类ID
	public String shop;// 店铺ID
	public String brand;// 品牌ID
	public int page = 0;// 页码
	public int per_page = 0;// 每页数量
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		keyword = Utils.getString(pJson, "keyword");
		// The sort numbers and paging numbers read as 0 when missing, the same as their defaults.
		sort_key = pJson.optInt("sort_key");
		sort_value = pJson.optInt("sort_value");
		category = Utils.getString(pJson, "category");
		shop = Utils.getString(pJson, "shop");
		brand = Utils.getString(pJson, "brand");
		page = pJson.optInt("page");
		per_page = pJson.optInt("per_page");
	}
	/**
	 * The ints are always written, so a sort or page left at 0 is sent as 0.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("keyword", keyword);
		localItemObject.put("sort_key", sort_key);
		localItemObject.put("sort_value", sort_value);
		localItemObject.put("category", category);
		localItemObject.put("shop", shop);
		localItemObject.put("brand", brand);
		localItemObject.put("page", page);
		localItemObject.put("per_page", per_page);
		return localItemObject;
	}
}
