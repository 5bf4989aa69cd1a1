package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracking of one order. order_sn is empty while the order has not shipped; add_time is the
 * order's creation time in Unix seconds; tracking lists the shipping steps, newest first.
 */
public class EcShippingStatusGetResponse implements Serializable {
	public String order_sn;// 订单编号
	public String address;// 收货地址
	public int add_time = 0;// 下单时间
	public ArrayList<TRACKING> tracking = new ArrayList<TRACKING>();// 物流跟踪
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		order_sn = Utils.getString(pJson, "order_sn");
		address = Utils.getString(pJson, "address");
		add_time = pJson.optInt("add_time");
		{
			JSONArray json = pJson.optJSONArray("tracking");
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					JSONObject local = json.getJSONObject(i);
					TRACKING localItem = new TRACKING();
					localItem.fromJson(local);
					this.tracking.add(localItem);
				}
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("order_sn", order_sn);
		localItemObject.put("address", address);
		localItemObject.put("add_time", add_time);
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < tracking.size(); i++) {
				TRACKING itemData = tracking.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			localItemObject.put("tracking", itemJSONArray);
		}
		return localItemObject;
	}
}
