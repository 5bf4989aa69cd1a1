/*
 * Parses the user's addresses into a list of CONSIGNEE, each read by its own fromJson. toJson
 * writes them back as a JSON array in the same order.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The addresses, the default one marked is_default.
 */
public class EcConsigneeListResponse implements Serializable {
	public ArrayList<CONSIGNEE> consignees = new ArrayList<CONSIGNEE>();// 收货地址
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			JSONArray json = pJson.optJSONArray("consignees");
			// Cleared first, so repeated parses into one instance replace the list, and a reply
			// without consignees leaves it empty.
			this.consignees.clear();
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					// getJSONObject throws JSONException for an element that is not an object, and
					// the addresses read before it stay in the list.
					JSONObject local = json.getJSONObject(i);
					CONSIGNEE localItem = new CONSIGNEE();
					localItem.fromJson(local);
					this.consignees.add(localItem);
				}
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < consignees.size(); i++) {
				CONSIGNEE itemData = consignees.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			// Put even for an empty list, so the key is present in every output.
			localItemObject.put("consignees", itemJSONArray);
		}
		return localItemObject;
	}
}
