/*
 * Maps one page of notices between JSON and fields. fromJson adds a NOTICE for each element of the
 * notices array and always builds a new PAGED. toJson writes the list back and adds paged only
 * when it is set.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of notices. notices is appended to, so parse into a new instance.
 */
public class EcNoticeListResponse implements Serializable {
	public ArrayList<NOTICE> notices = new ArrayList<NOTICE>();// 公告
	public PAGED paged;
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			// A missing notices array adds nothing. A non-object element throws after the earlier
			// ones were added, and paged is then left as it was.
			JSONArray json = pJson.optJSONArray("notices");
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					JSONObject local = json.getJSONObject(i);
					NOTICE localItem = new NOTICE();
					localItem.fromJson(local);
					this.notices.add(localItem);
				}
			}
		}
		{
			// paged is replaced even without the key; PAGED.fromJson then receives null.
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
			for (int i = 0; i < notices.size(); i++) {
				NOTICE itemData = notices.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			localItemObject.put("notices", itemJSONArray);
		}
		if(paged != null){
			localItemObject.put("paged", paged.toJson());
		}
		return localItemObject;
	}
}
