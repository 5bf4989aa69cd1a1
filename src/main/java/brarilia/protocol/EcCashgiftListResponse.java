/*
 * Parses one page of cash gifts together with its paging data, and writes both back as JSON. paged
 * is left out of the output only while it is null.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of cash gifts. cashgifts is appended to, so parse into a new instance.
 */
public class EcCashgiftListResponse implements Serializable {
	public ArrayList<CASHGIFT> cashgifts = new ArrayList<CASHGIFT>();// 红包
	public PAGED paged;
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			// There is no clear here, so each call adds this page's gifts after those already in
			// the list. For example, parsing a page of 10 and then a page of 5 into the same
			// instance leaves 15 entries.
			JSONArray json = pJson.optJSONArray("cashgifts");
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					JSONObject local = json.getJSONObject(i);
					CASHGIFT localItem = new CASHGIFT();
					localItem.fromJson(local);
					this.cashgifts.add(localItem);
				}
			}
		}
		{
			// A new PAGED replaces the old one on every parse, even when the reply lacks paged and
			// null is handed to its fromJson. So paged is non-null after any parse of a non-null
			// reply.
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
			for (int i = 0; i < cashgifts.size(); i++) {
				CASHGIFT itemData = cashgifts.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			localItemObject.put("cashgifts", itemJSONArray);
		}
		if(paged != null){
			localItemObject.put("paged", paged.toJson());
		}
		return localItemObject;
	}
}
