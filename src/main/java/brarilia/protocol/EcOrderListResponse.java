/*
 * Maps one page of orders between JSON and fields. fromJson adds an ORDER for each element of the
 * orders array and always builds a new PAGED. toJson writes the list back and adds paged only when
 * it is set.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of orders. orders is appended to, so parse into a new instance.
 */
public class EcOrderListResponse implements Serializable {
	public ArrayList<ORDER> orders = new ArrayList<ORDER>();// 订单
	public PAGED paged;
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			// A missing orders array adds nothing. An element that is not an object throws after
			// the earlier orders were added, and paged keeps its old value.
			JSONArray json = pJson.optJSONArray("orders");
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					JSONObject local = json.getJSONObject(i);
					ORDER localItem = new ORDER();
					localItem.fromJson(local);
					this.orders.add(localItem);
				}
			}
		}
		{
			// paged is replaced even when the key is absent; PAGED.fromJson then receives null.
			JSONObject json = pJson.optJSONObject("paged");
			PAGED item = new PAGED();
			item.fromJson(json);
			this.paged = item;
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < orders.size(); i++) {
				ORDER itemData = orders.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			localItemObject.put("orders", itemJSONArray);
		}
		if(paged != null){
			localItemObject.put("paged", paged.toJson());
		}
		return localItemObject;
	}
}
