/*
 * Parses the shipping ways of a shop: each object in vendors becomes a SHIPPING_VENDOR in the
 * list, and toJson writes them back as an array.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shipping ways with their fee.
 */
public class EcShippingVendorListResponse implements Serializable {
	public ArrayList<SHIPPING_VENDOR> vendors = new ArrayList<SHIPPING_VENDOR>();// 配送方式
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			JSONArray json = pJson.optJSONArray("vendors");
			// Unlike the paged list replies, this list is cleared first, so parsing a new reply
			// into the same instance replaces the ways. An absent vendors key leaves the list
			// empty.
			this.vendors.clear();
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					JSONObject local = json.getJSONObject(i);
					SHIPPING_VENDOR localItem = new SHIPPING_VENDOR();
					localItem.fromJson(local);
					this.vendors.add(localItem);
				}
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < vendors.size(); i++) {
				SHIPPING_VENDOR itemData = vendors.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			localItemObject.put("vendors", itemJSONArray);
		}
		return localItemObject;
	}
}
