/*
 * Holds a rule description, a share link, two counts and a list of RULE entries, and converts them
 * to and from JSON, each RULE through its own fromJson and toJson.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BONUS_INFO implements Serializable {
	public String rule_desc;// 奖励规则说明
	public String shared_link;// 分享链接
	public int recommend_amount = 0;// 推荐人数
	public int bonus_amount = 0;// 已奖励人数
	public ArrayList<RULE> rules = new ArrayList<RULE>();// 各级规则
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		rule_desc = Utils.getString(pJson, "rule_desc");
		shared_link = Utils.getString(pJson, "shared_link");
		recommend_amount = pJson.optInt("recommend_amount");
		bonus_amount = pJson.optInt("bonus_amount");
		{
			// A missing rules array leaves the list as it is; parsed rules are appended without
			// clearing, so parsing twice into one object repeats them.
			JSONArray json = pJson.optJSONArray("rules");
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					// getJSONObject throws JSONException when an element is not an object, which
					// ends the parse with the earlier rules already added.
					JSONObject local = json.getJSONObject(i);
					RULE localItem = new RULE();
					localItem.fromJson(local);
					this.rules.add(localItem);
				}
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("rule_desc", rule_desc);
		localItemObject.put("shared_link", shared_link);
		localItemObject.put("recommend_amount", recommend_amount);
		localItemObject.put("bonus_amount", bonus_amount);
		{
			// rules is always written, as an empty array when the list is empty.
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < rules.size(); i++) {
				RULE itemData = rules.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			localItemObject.put("rules", itemJSONArray);
		}
		return localItemObject;
	}
}
