/*
 * Turns a reply into a list of WITHDRAW items and a PAGED object, and back. fromJson appends the
 * array elements in order and, on non-null input, always replaces paged with a new PAGED. toJson
 * writes withdraws as an array even when it is empty.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of withdrawals. withdraws is appended to, so parse into a new instance.
 */
public class EcWithdrawListResponse implements Serializable {
	public ArrayList<WITHDRAW> withdraws = new ArrayList<WITHDRAW>();// 提现记录
	public PAGED paged;
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			JSONArray json = pJson.optJSONArray("withdraws");
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					// A non-object element makes getJSONObject throw, and the items before it stay
					// appended.
					JSONObject local = json.getJSONObject(i);
					WITHDRAW localItem = new WITHDRAW();
					localItem.fromJson(local);
					this.withdraws.add(localItem);
				}
			}
		}
		{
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
			for (int i = 0; i < withdraws.size(); i++) {
				WITHDRAW itemData = withdraws.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			localItemObject.put("withdraws", itemJSONArray);
		}
		// paged is null only until fromJson has run on a non-null reply.
		if(paged != null){
			localItemObject.put("paged", paged.toJson());
		}
		return localItemObject;
	}
}
