/*
 * Holds the invoice contents returned by the server. fromJson rebuilds the contents list from the
 * contents array, one INVOICE_CONTENT per element, and toJson writes the list back under the same
 * key.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcInvoiceContentListResponse implements Serializable {
	public ArrayList<INVOICE_CONTENT> contents = new ArrayList<INVOICE_CONTENT>();// 发票内容
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			JSONArray json = pJson.optJSONArray("contents");
			// The list is cleared before the null check, so a reply without a contents array gives
			// an empty list, and parsing twice into one instance does not stack the results.
			this.contents.clear();
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					JSONObject local = json.getJSONObject(i);
					INVOICE_CONTENT localItem = new INVOICE_CONTENT();
					localItem.fromJson(local);
					this.contents.add(localItem);
				}
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < contents.size(); i++) {
				INVOICE_CONTENT itemData = contents.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			localItemObject.put("contents", itemJSONArray);
		}
		return localItemObject;
	}
}
