/*
 * Holds everything a direct purchase of one product needs: shop, address, shipping, invoice, cash
 * gift, coupon, note, points, product, chosen property ids and amount. It converts all of this to
 * and from JSON. fromJson reads each string through Utils.getString, rebuilds the property list
 * and then reads amount. toJson writes the same keys in the same order.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields left null are not sent (no invoice, cash gift or coupon); property goes as a JSON array.
 */
public class EcProductPurchaseRequest implements Serializable {
	public String shop;// 店铺ID
	public String consignee;// 收货地址ID
	public String shipping;// 配送方式ID
	public String invoice_type;// 发票类型ID
	public String invoice_content;// 发票内容ID
	public String invoice_title;// 发票抬头
	public String cashgift;// 红包ID
	public String coupon;// 优惠券ID
	public String comment;// 买家留言
	public String score;// 使用积分
	public String product;// 商品ID
	/**
	 * Property ids are kept as plain strings rather than objects, so the list serializes as a flat
	 * array of ids.
	 */
	public ArrayList<String> property = new ArrayList<String>();// 所选属性ID
	public int amount = 0;// 数量
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		shop = Utils.getString(pJson, "shop");
		consignee = Utils.getString(pJson, "consignee");
		shipping = Utils.getString(pJson, "shipping");
		invoice_type = Utils.getString(pJson, "invoice_type");
		invoice_content = Utils.getString(pJson, "invoice_content");
		invoice_title = Utils.getString(pJson, "invoice_title");
		cashgift = Utils.getString(pJson, "cashgift");
		coupon = Utils.getString(pJson, "coupon");
		comment = Utils.getString(pJson, "comment");
		score = Utils.getString(pJson, "score");
		product = Utils.getString(pJson, "product");
		{
			JSONArray json = pJson.optJSONArray("property");
			// The list is cleared first so that reparsing replaces the chosen properties; a
			// missing property key leaves none selected.
			this.property.clear();
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					this.property.add(json.getString(i));
				}
			}
		}
		// amount becomes 0 when it is missing or not numeric.
		amount = pJson.optInt("amount");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("shop", shop);
		localItemObject.put("consignee", consignee);
		localItemObject.put("shipping", shipping);
		localItemObject.put("invoice_type", invoice_type);
		localItemObject.put("invoice_content", invoice_content);
		localItemObject.put("invoice_title", invoice_title);
		localItemObject.put("cashgift", cashgift);
		localItemObject.put("coupon", coupon);
		localItemObject.put("comment", comment);
		localItemObject.put("score", score);
		localItemObject.put("product", product);
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < property.size(); i++) {
				itemJSONArray.put(property.get(i));
			}
			// property is always sent as an array, which is empty when no property is chosen.
			localItemObject.put("property", itemJSONArray);
		}
		// amount is always sent, as 0 unless the caller has set it.
		localItemObject.put("amount", amount);
		return localItemObject;
	}
}
