/*
 * Maps the home data between JSON and fields: an error code and message, banners, card groups,
 * brands and three product lists. fromJson reads the error fields and fills the banner, group and
 * brand lists inline. Each product array goes through productsFromJson, which keeps only items
 * whose id is set after parsing. toJson writes every key back and builds the product arrays with
 * productsToJson.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists are appended to without clearing, so parse into a new instance. Products without an id
 * are dropped.
 */
public class EcHomeGetResponse implements Serializable {
	public int error_code = 0;// 错误码
	public String error_info;// 错误消息
	public ArrayList<BANNER> banners = new ArrayList<BANNER>();// 轮播图
	public ArrayList<CARD_GROUP> card_groups = new ArrayList<CARD_GROUP>();// 卡片组
	public ArrayList<BRAND> brands = new ArrayList<BRAND>();// 推荐品牌
	public ArrayList<PRODUCT> hot_products = new ArrayList<PRODUCT>();// 热卖商品
	public ArrayList<PRODUCT> new_products = new ArrayList<PRODUCT>();// 新品上架
	public ArrayList<PRODUCT> good_products = new ArrayList<PRODUCT>();// 精品推荐
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		// Missing keys give 0 and an empty string here, not the earlier values.
		error_code = pJson.optInt("error_code");
		error_info = pJson.optString("error_info");
		{
			// An absent banners, card_groups or brands key leaves that list as it was. Items in
			// these lists are added without any id check.
			JSONArray json = pJson.optJSONArray("banners");
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					JSONObject local = json.getJSONObject(i);
					BANNER localItem = new BANNER();
					localItem.fromJson(local);
					this.banners.add(localItem);
				}
			}
		}
		{
			JSONArray json = pJson.optJSONArray("card_groups");
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					JSONObject local = json.getJSONObject(i);
					CARD_GROUP localItem = new CARD_GROUP();
					localItem.fromJson(local);
					this.card_groups.add(localItem);
				}
			}
		}
		{
			JSONArray json = pJson.optJSONArray("brands");
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					JSONObject local = json.getJSONObject(i);
					BRAND localItem = new BRAND();
					localItem.fromJson(local);
					this.brands.add(localItem);
				}
			}
		}
		// One helper serves all three product lists, so the id filter works the same for each. An
		// absent key passes null and adds nothing.
		productsFromJson(pJson.optJSONArray("hot_products"), hot_products);
		productsFromJson(pJson.optJSONArray("new_products"), new_products);
		productsFromJson(pJson.optJSONArray("good_products"), good_products);
	}
	private void productsFromJson(JSONArray json, ArrayList<PRODUCT> products) throws JSONException {
		if(json != null){
			for (int i = 0; i < json.length(); i++) {
				JSONObject local = json.getJSONObject(i);
				PRODUCT localItem = new PRODUCT();
				localItem.fromJson(local);
				// Skipped items make a list shorter than its array. For example, three products
				// where the second has no id give a list of two.
				if (localItem.id != null) {
					products.add(localItem);
				}
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("error_code", error_code);
		// org.json drops a key put with null, so an instance that was never parsed writes no
		// error_info.
		localItemObject.put("error_info", error_info);
		JSONArray bannerArray = new JSONArray();
		for (int i = 0; i < banners.size(); i++) {
			bannerArray.put(banners.get(i).toJson());
		}
		localItemObject.put("banners", bannerArray);
		JSONArray groupArray = new JSONArray();
		for (int i = 0; i < card_groups.size(); i++) {
			groupArray.put(card_groups.get(i).toJson());
		}
		localItemObject.put("card_groups", groupArray);
		JSONArray brandArray = new JSONArray();
		for (int i = 0; i < brands.size(); i++) {
			brandArray.put(brands.get(i).toJson());
		}
		localItemObject.put("brands", brandArray);
		localItemObject.put("hot_products", productsToJson(hot_products));
		localItemObject.put("new_products", productsToJson(new_products));
		localItemObject.put("good_products", productsToJson(good_products));
		return localItemObject;
	}
	/**
	 * The id filter is not applied here, so a product added by hand without an id is still
	 * written.
	 */
	private JSONArray productsToJson(ArrayList<PRODUCT> products) throws JSONException {
		JSONArray itemJSONArray = new JSONArray();
		for (int i = 0; i < products.size(); i++) {
			itemJSONArray.put(products.get(i).toJson());
		}
		return itemJSONArray;
	}
}
