/*
 * Holds the form fields of a checkout: the shop, the shipping address, the shipping method, the
 * invoice, cash gift, coupon, buyer note and points, plus the ids of the cart lines to order.
 * toJson builds the request JSON from these fields, and fromJson fills them back from JSON of the
 * same shape, key for key.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields left null are not sent (no invoice, cash gift or coupon); cart_good_id goes as a JSON array.
 */
public class EcCartCheckoutRequest implements Serializable {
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
	/**
	 * Starts empty rather than null, so toJson can loop over it without a check and sends [] when
	 * no line is chosen.
	 */
	public ArrayList<String> cart_good_id = new ArrayList<String>();// 购物车商品ID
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
		{
			// optJSONArray gives null when the key is missing or is not an array. The list is
			// cleared first in every case, so a missing key leaves it empty instead of keeping ids
			// from an earlier parse.
			JSONArray json = pJson.optJSONArray("cart_good_id");
			this.cart_good_id.clear();
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					this.cart_good_id.add(json.getString(i));
				}
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		// JSONObject.put with a null value removes the key, which is how unset optional fields
		// drop out of the request.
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
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < cart_good_id.size(); i++) {
				itemJSONArray.put(cart_good_id.get(i));
			}
			// Put even when empty, so cart_good_id is present in every request, unlike the null
			// string fields.
			localItemObject.put("cart_good_id", itemJSONArray);
		}
		return localItemObject;
	}
}
