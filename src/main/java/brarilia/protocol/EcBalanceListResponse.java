/*
 * Parses one page of balance records: each "balances" element becomes a BALANCE, and "paged"
 * becomes a PAGED. toJson writes both back under the same keys.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of balance records. balances is appended to, so parse into a new instance.
 */
public class EcBalanceListResponse implements Serializable {
	public ArrayList<BALANCE> balances = new ArrayList<BALANCE>();// 余额明细
	public PAGED paged;
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			// A missing array adds nothing. An element that is not an object makes getJSONObject
			// throw JSONException, which ends the parse partway through.
			JSONArray json = pJson.optJSONArray("balances");
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					JSONObject local = json.getJSONObject(i);
					BALANCE localItem = new BALANCE();
					localItem.fromJson(local);
					this.balances.add(localItem);
				}
			}
		}
		{
			// A new PAGED is made even when the key is absent, so paged is non-null after any
			// non-null parse. What it holds in that case is up to PAGED.fromJson.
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
			for (int i = 0; i < balances.size(); i++) {
				BALANCE itemData = balances.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			localItemObject.put("balances", itemJSONArray);
		}
		if(paged != null){
			localItemObject.put("paged", paged.toJson());
		}
		return localItemObject;
	}
}
