/*
 * Parses one page of referral bonuses: each element of bonuses becomes a BONUS appended to the
 * list, and paged is replaced by a new PAGED. toJson writes the list back, always as an array, and
 * writes paged only when it is set.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of referral bonuses. bonuses is appended to, so parse into a new instance.
 */
public class EcRecommendBonusListResponse implements Serializable {
	public ArrayList<BONUS> bonuses = new ArrayList<BONUS>();// 推荐奖励
	public PAGED paged;
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			JSONArray json = pJson.optJSONArray("bonuses");
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					// getJSONObject throws JSONException when an element is not an object, which
					// ends the parse with the earlier entries already appended.
					JSONObject local = json.getJSONObject(i);
					BONUS localItem = new BONUS();
					localItem.fromJson(local);
					this.bonuses.add(localItem);
				}
			}
		}
		{
			JSONObject json = pJson.optJSONObject("paged");
			// This runs even when paged is absent, passing null to PAGED.fromJson, so paged is set
			// after any parse that reaches this step.
			PAGED item = new PAGED();
			item.fromJson(json);
			this.paged = item;
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < bonuses.size(); i++) {
				BONUS itemData = bonuses.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			localItemObject.put("bonuses", itemJSONArray);
		}
		if(paged != null){
			localItemObject.put("paged", paged.toJson());
		}
		return localItemObject;
	}
}
