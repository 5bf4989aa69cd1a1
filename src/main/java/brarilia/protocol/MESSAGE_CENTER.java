/*
 * Holds MESSAGE_CENTER_DATA entries read from a messages array. fromJson appends each element in
 * order without clearing, so parse each reply into a new instance; a missing or non-array key adds
 * nothing. toJson always writes messages, as an empty array when the list is empty.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MESSAGE_CENTER implements Serializable {
	public ArrayList<MESSAGE_CENTER_DATA> messages = new ArrayList<MESSAGE_CENTER_DATA>();
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			JSONArray json = pJson.optJSONArray("messages");
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					JSONObject local = json.getJSONObject(i);
					MESSAGE_CENTER_DATA localItem = new MESSAGE_CENTER_DATA();
					localItem.fromJson(local);
					this.messages.add(localItem);
				}
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < messages.size(); i++) {
				MESSAGE_CENTER_DATA itemData = messages.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			localItemObject.put("messages", itemJSONArray);
		}
		return localItemObject;
	}
}
