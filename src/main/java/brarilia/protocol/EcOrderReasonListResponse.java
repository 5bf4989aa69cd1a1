/*
 * Parses the list of order cancel reasons from the reasons array, one ORDER_CANCEL_REASON per
 * element, and writes it back the same way.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcOrderReasonListResponse implements Serializable {
	public ArrayList<ORDER_CANCEL_REASON> reasons = new ArrayList<ORDER_CANCEL_REASON>();// 取消原因
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			JSONArray json = pJson.optJSONArray("reasons");
			// The list is not cleared first, so calling fromJson twice on one instance appends the
			// second reply's reasons after the first.
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					JSONObject local = json.getJSONObject(i);
					ORDER_CANCEL_REASON localItem = new ORDER_CANCEL_REASON();
					localItem.fromJson(local);
					this.reasons.add(localItem);
				}
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < reasons.size(); i++) {
				ORDER_CANCEL_REASON itemData = reasons.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			// reasons is always written, as an empty array when the list is empty.
			localItemObject.put("reasons", itemJSONArray);
		}
		return localItemObject;
	}
}
