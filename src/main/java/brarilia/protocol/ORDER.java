/*
 * Maps one order between JSON and fields. Scalar values go through Utils.getString or optInt, the
 * goods array becomes ORDER_GOODS items, and the consignee and shipping objects become CONSIGNEE
 * and SHIPPING_VENDOR when present. fromJson appends goods rather than replacing them, so it suits
 * a fresh ORDER. toJson mirrors the same keys, writes goods as an array even when empty and leaves
 * out null nested objects.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An order. status holds an ENUM_ORDER_STATUS value. The prices are decimal strings: total =
 * product_price + shipping_price - discount_price.
 */
public class ORDER implements Serializable {
	public String id;// 订单ID
	public int status = 0;// 订单状态
	public String total;// 订单总价
	public ArrayList<ORDER_GOODS> goods = new ArrayList<ORDER_GOODS>();// 订单商品
	public String sn;// 订单编号
	public String created_at;// 下单时间
	public String product_price;// 商品总价
	public String shipping_price;// 运费
	public String discount_price;// 优惠
	public CONSIGNEE consignee;// 收货地址
	public SHIPPING_VENDOR shipping;// 配送方式
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		id = Utils.getString(pJson, "id");
		// optInt yields 0 when status is absent or not numeric.
		status = pJson.optInt("status");
		total = Utils.getString(pJson, "total");
		{
			JSONArray json = pJson.optJSONArray("goods");
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					// getJSONObject throws for a non-object element, and the goods before it stay
					// in the list.
					JSONObject local = json.getJSONObject(i);
					ORDER_GOODS localItem = new ORDER_GOODS();
					localItem.fromJson(local);
					this.goods.add(localItem);
				}
			}
		}
		sn = Utils.getString(pJson, "sn");
		created_at = Utils.getString(pJson, "created_at");
		product_price = Utils.getString(pJson, "product_price");
		shipping_price = Utils.getString(pJson, "shipping_price");
		discount_price = Utils.getString(pJson, "discount_price");
		{
			JSONObject json = pJson.optJSONObject("consignee");
			// A missing or non-object consignee leaves the field untouched, so re-parsing into the
			// same ORDER keeps any earlier address.
			if (json != null) {
				CONSIGNEE item = new CONSIGNEE();
				item.fromJson(json);
				this.consignee = item;
			}
		}
		{
			// Same rule as consignee: only an object value replaces shipping.
			JSONObject json = pJson.optJSONObject("shipping");
			if (json != null) {
				SHIPPING_VENDOR item = new SHIPPING_VENDOR();
				item.fromJson(json);
				this.shipping = item;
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
		localItemObject.put("sn", sn);
		localItemObject.put("created_at", created_at);
		localItemObject.put("product_price", product_price);
		localItemObject.put("shipping_price", shipping_price);
		localItemObject.put("discount_price", discount_price);
		if(consignee != null){
			localItemObject.put("consignee", consignee.toJson());
		}
		if(shipping != null){
			localItemObject.put("shipping", shipping.toJson());
		}
		return localItemObject;
	}
}
