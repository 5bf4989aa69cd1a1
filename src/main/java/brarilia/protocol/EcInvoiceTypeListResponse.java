/*
 * Holds the invoice types returned by the server. fromJson rebuilds the types list from the types
 * array, one INVOICE_TYPE per element, and toJson writes the list back under the same key.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcInvoiceTypeListResponse implements Serializable {
	public ArrayList<INVOICE_TYPE> types = new ArrayList<INVOICE_TYPE>();// 发票类型
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			JSONArray json = pJson.optJSONArray("types");
			// The list is cleared before the null check, so a reply without a types array gives an
			// empty list rather than stale entries.
			this.types.clear();
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					JSONObject local = json.getJSONObject(i);
					INVOICE_TYPE localItem = new INVOICE_TYPE();
					localItem.fromJson(local);
					this.types.add(localItem);
				}
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < types.size(); i++) {
				INVOICE_TYPE itemData = types.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			localItemObject.put("types", itemJSONArray);
		}
		return localItemObject;
	}
}
