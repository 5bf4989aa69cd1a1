/*
 * Parses one page of score history: each element of history becomes a SCORE_HISTORY appended to
 * the list, and paged is replaced by a new PAGED holding the paging data. toJson writes the list,
 * always as an array, and writes paged only when it is set.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of score history. history is appended to, so parse into a new instance.
 */
public class EcScoreHistoryListResponse implements Serializable {
	public ArrayList<SCORE_HISTORY> history = new ArrayList<SCORE_HISTORY>();// 积分明细
	public PAGED paged;
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			JSONArray json = pJson.optJSONArray("history");
			if(json != null){
				// An element that is not a JSON object makes getJSONObject throw, which leaves the
				// entries before it in the list.
				for (int i = 0; i < json.length(); i++) {
					JSONObject local = json.getJSONObject(i);
					SCORE_HISTORY localItem = new SCORE_HISTORY();
					localItem.fromJson(local);
					this.history.add(localItem);
				}
			}
		}
		{
			JSONObject json = pJson.optJSONObject("paged");
			PAGED item = new PAGED();
			// This runs even when paged is absent, passing null.
			item.fromJson(json);
			this.paged = item;
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < history.size(); i++) {
				SCORE_HISTORY itemData = history.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			localItemObject.put("history", itemJSONArray);
		}
		if(paged != null){
			localItemObject.put("paged", paged.toJson());
		}
		return localItemObject;
	}
}
