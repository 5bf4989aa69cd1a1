/*
 * Parses the list of regions: each object in regions becomes a REGION appended to the list, and
 * toJson writes the list back as an array, which is empty if nothing was parsed.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcRegionListResponse implements Serializable {
	public ArrayList<REGION> regions = new ArrayList<REGION>();// 地区
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			// The list is not cleared first, so parsing twice into one instance doubles the
			// entries.
			JSONArray json = pJson.optJSONArray("regions");
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					JSONObject local = json.getJSONObject(i);
					REGION localItem = new REGION();
					localItem.fromJson(local);
					this.regions.add(localItem);
				}
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < regions.size(); i++) {
				REGION itemData = regions.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			localItemObject.put("regions", itemJSONArray);
		}
		return localItemObject;
	}
}
