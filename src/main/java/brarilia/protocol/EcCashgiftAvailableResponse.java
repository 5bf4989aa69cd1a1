/*
 * Parses the usable cash gifts of a reply into a list of CASHGIFT, each filled by its own
 * fromJson. toJson writes them back as a JSON array.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The usable cash gifts.
 */
public class EcCashgiftAvailableResponse implements Serializable {
	public ArrayList<CASHGIFT> cashgifts = new ArrayList<CASHGIFT>();// 可用红包
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			JSONArray json = pJson.optJSONArray("cashgifts");
			// Cleared even when the reply has no cashgifts array, so a reused instance ends up
			// empty rather than showing stale gifts.
			this.cashgifts.clear();
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					// An element that is not a JSON object makes getJSONObject throw, which ends
					// the parse with the earlier gifts already added.
					JSONObject local = json.getJSONObject(i);
					CASHGIFT localItem = new CASHGIFT();
					localItem.fromJson(local);
					this.cashgifts.add(localItem);
				}
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < cashgifts.size(); i++) {
				CASHGIFT itemData = cashgifts.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			// Written even when the list is empty, so the output always has a cashgifts array.
			localItemObject.put("cashgifts", itemJSONArray);
		}
		return localItemObject;
	}
}
