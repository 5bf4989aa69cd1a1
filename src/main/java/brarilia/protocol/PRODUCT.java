/*
 * Maps a product reply onto flat fields and four lists: photos, promotions, choosable property
 * values and per-combination prices. fromJson overwrites the scalar fields and appends to each
 * list, parsing every entry through that entry's own fromJson. toJson rebuilds the same shape,
 * turning each list back into an array of that entry's toJson output.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product. A missing id parses to null (the lists drop such products). Lists are appended to
 * without clearing, so parse into a new instance.
 */
public class PRODUCT implements Serializable {
	public String id;// 商品ID
	public String name;// 商品名
	public String price;// 原价
	public String current_price;// 现价
	public String shop;// 店铺ID
	/**
	 * optInt gives 0 when the key is missing or not a number, so 0 here can also mean "not sent".
	 */
	public int good_stock = 0;// 库存
	/**
	 * Only 1 is read as liked; 0 or a missing key both mean not liked.
	 */
	public int is_liked = 0;// 是否已收藏 1是 0否
	public int review_rate = 0;// 好评率
	public int sales_count = 0;// 销量
	public int score = 0;// 可抵用积分
	public ArrayList<PHOTO> photos = new ArrayList<PHOTO>();// 商品图片
	public ArrayList<ORDER_PROMO> promos = new ArrayList<ORDER_PROMO>();// 促销信息
	/**
	 * One entry per property value, so a property with three values gives three entries sharing
	 * one name.
	 */
	public ArrayList<PRODUCT_ATTRIBUTE> properties = new ArrayList<PRODUCT_ATTRIBUTE>();// 可选属性
	/**
	 * Looked up by the comma-separated id of the chosen combination to find that combination's
	 * price.
	 */
	public ArrayList<PRODUCT_STOCK> stock = new ArrayList<PRODUCT_STOCK>();// 属性组合的价格
	/**
	 * Null input returns at once and leaves every field and list as it was.
	 */
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		id = Utils.getString(pJson, "id");
		name = Utils.getString(pJson, "name");
		price = Utils.getString(pJson, "price");
		current_price = Utils.getString(pJson, "current_price");
		shop = Utils.getString(pJson, "shop");
		good_stock = pJson.optInt("good_stock");
		is_liked = pJson.optInt("is_liked");
		review_rate = pJson.optInt("review_rate");
		sales_count = pJson.optInt("sales_count");
		score = pJson.optInt("score");
		{
			// A missing key, or one that is not an array, leaves photos untouched.
			JSONArray json = pJson.optJSONArray("photos");
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					// A non-object element makes getJSONObject throw JSONException. Lists filled
					// before it stay filled and the ones after it stay as they were.
					JSONObject local = json.getJSONObject(i);
					PHOTO localItem = new PHOTO();
					// Each photo is a new PHOTO, so its thumb or large comes back as an empty
					// string when that key is absent.
					localItem.fromJson(local);
					this.photos.add(localItem);
				}
			}
		}
		{
			JSONArray json = pJson.optJSONArray("promos");
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					JSONObject local = json.getJSONObject(i);
					ORDER_PROMO localItem = new ORDER_PROMO();
					localItem.fromJson(local);
					this.promos.add(localItem);
				}
			}
		}
		{
			// Parsed in reply order; nothing here groups the entries by name.
			JSONArray json = pJson.optJSONArray("properties");
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					JSONObject local = json.getJSONObject(i);
					PRODUCT_ATTRIBUTE localItem = new PRODUCT_ATTRIBUTE();
					localItem.fromJson(local);
					this.properties.add(localItem);
				}
			}
		}
		{
			// An entry whose price is absent keeps goods_attr_price at 0 through optDouble's
			// default.
			JSONArray json = pJson.optJSONArray("stock");
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					JSONObject local = json.getJSONObject(i);
					PRODUCT_STOCK localItem = new PRODUCT_STOCK();
					localItem.fromJson(local);
					this.stock.add(localItem);
				}
			}
		}
	}
	/**
	 * Null strings are dropped by put, so a product without a name has no "name" key in the
	 * output. The four arrays are always written, as [] when a list is empty.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("name", name);
		localItemObject.put("price", price);
		localItemObject.put("current_price", current_price);
		localItemObject.put("shop", shop);
		localItemObject.put("good_stock", good_stock);
		localItemObject.put("is_liked", is_liked);
		localItemObject.put("review_rate", review_rate);
		localItemObject.put("sales_count", sales_count);
		localItemObject.put("score", score);
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < photos.size(); i++) {
				PHOTO itemData = photos.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			// Two photos give "photos":[{thumb,large},{thumb,large}] in list order, so parsing the
			// output into a new instance restores the list.
			localItemObject.put("photos", itemJSONArray);
		}
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < promos.size(); i++) {
				ORDER_PROMO itemData = promos.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			localItemObject.put("promos", itemJSONArray);
		}
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < properties.size(); i++) {
				PRODUCT_ATTRIBUTE itemData = properties.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			localItemObject.put("properties", itemJSONArray);
		}
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < stock.size(); i++) {
				PRODUCT_STOCK itemData = stock.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			localItemObject.put("stock", itemJSONArray);
		}
		return localItemObject;
	}
}
