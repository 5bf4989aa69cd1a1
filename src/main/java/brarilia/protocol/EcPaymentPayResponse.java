package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the chosen pay way needs: alipay for "alipay.app", wxpay for "wxpay.app". order is the
 * order as it stands after the call (a cash-on-delivery order is already waiting to be shipped).
 * A block the reply does not carry stays null.
 */
public class EcPaymentPayResponse implements Serializable {
	public ALIPAY alipay;// 支付宝支付参数
	public WXPAY wxpay;// 微信支付参数
	public ORDER order;// 订单

	/**
	 * The signed order string that PayTask.pay hands to Alipay.
	 */
	public static class ALIPAY implements Serializable {
		public String order_string;// 签名后的订单信息
		public void fromJson(JSONObject pJson) throws JSONException {
			if (pJson == null) {
				return;
			}
			order_string = Utils.getString(pJson, "order_string");
		}
		public JSONObject toJson() throws JSONException {
			JSONObject localItemObject = new JSONObject();
			localItemObject.put("order_string", order_string);
			return localItemObject;
		}
	}

	/**
	 * The fields of the WeChat PayReq (appId, partnerId, prepayId, nonceStr, timeStamp,
	 * packageValue, sign), as the server signed them.
	 */
	public static class WXPAY implements Serializable {
		public String appid;// 应用ID
		public String mch_id;// 商户号
		public String prepay_id;// 预支付交易会话ID
		public String nonce_str;// 随机字符串
		public String timestamp;// 时间戳
		public String packages;// 扩展字段
		public String sign;// 签名
		public void fromJson(JSONObject pJson) throws JSONException {
			if (pJson == null) {
				return;
			}
			appid = Utils.getString(pJson, "appid");
			mch_id = Utils.getString(pJson, "mch_id");
			prepay_id = Utils.getString(pJson, "prepay_id");
			nonce_str = Utils.getString(pJson, "nonce_str");
			timestamp = Utils.getString(pJson, "timestamp");
			packages = Utils.getString(pJson, "packages");
			sign = Utils.getString(pJson, "sign");
		}
		public JSONObject toJson() throws JSONException {
			JSONObject localItemObject = new JSONObject();
			localItemObject.put("appid", appid);
			localItemObject.put("mch_id", mch_id);
			localItemObject.put("prepay_id", prepay_id);
			localItemObject.put("nonce_str", nonce_str);
			localItemObject.put("timestamp", timestamp);
			localItemObject.put("packages", packages);
			localItemObject.put("sign", sign);
			return localItemObject;
		}
	}

	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			JSONObject json = pJson.optJSONObject("alipay");
			if (json != null) {
				ALIPAY item = new ALIPAY();
				item.fromJson(json);
				this.alipay = item;
			}
		}
		{
			JSONObject json = pJson.optJSONObject("wxpay");
			if (json != null) {
				WXPAY item = new WXPAY();
				item.fromJson(json);
				this.wxpay = item;
			}
		}
		{
			JSONObject json = pJson.optJSONObject("order");
			if (json != null) {
				ORDER item = new ORDER();
				item.fromJson(json);
				this.order = item;
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if(alipay != null){
			localItemObject.put("alipay", alipay.toJson());
		}
		if(wxpay != null){
			localItemObject.put("wxpay", wxpay.toJson());
		}
		if(order != null){
			localItemObject.put("order", order.toJson());
		}
		return localItemObject;
	}
}
