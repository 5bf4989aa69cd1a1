/*
 * Maps one page of system messages between JSON and fields. fromJson builds one SYSTEM_MESSAGE per
 * element of messages and a new PAGED. toJson writes the list back and adds paged only when it is
 * set.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcMessageSystemListResponse implements Serializable {
	public ArrayList<SYSTEM_MESSAGE> messages = new ArrayList<SYSTEM_MESSAGE>();
	public PAGED paged;
	/**
	 * messages and paged are always replaced, with an empty list and a zero PAGED when their keys
	 * are absent. Null input keeps the previous values.
	 */
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			// Assigning a new list, rather than clearing, leaves any list from an earlier parse
			// unchanged for callers that still hold it.
			messages = new ArrayList<SYSTEM_MESSAGE>();
			JSONArray json = pJson.optJSONArray("messages");
			if (json != null) {
				for (int i = 0; i < json.length(); i++) {
					// A non-object element throws here, leaving messages partly filled and paged
					// as it was before this call.
					JSONObject local = json.getJSONObject(i);
					SYSTEM_MESSAGE localItem = new SYSTEM_MESSAGE();
					localItem.fromJson(local);
					messages.add(localItem);
				}
			}
		}
		{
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
			for (int i = 0; i < messages.size(); i++) {
				itemJSONArray.put(messages.get(i).toJson());
			}
			localItemObject.put("messages", itemJSONArray);
		}
		// paged is null only before a non-null parse or after a caller clears it. In that case the
		// key is not written.
		if(paged != null){
			localItemObject.put("paged", paged.toJson());
		}
		return localItemObject;
	}
}
