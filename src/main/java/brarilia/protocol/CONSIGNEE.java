/*
 * Maps a shipping address between JSON and fields. fromJson fills the plain fields and then builds
 * one REGION for each element of "regions". toJson writes everything back with the regions in the
 * same list order.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shipping address. regions lists its regions from the top down; address is the rest.
 */
public class CONSIGNEE implements Serializable {
	public String id;// 地址ID
	public String name;// 收货人
	public String mobile;// 手机号
	public String address;// 详细地址
	public boolean is_default = false;// 是否默认地址
	public ArrayList<REGION> regions = new ArrayList<REGION>();// 所在地区
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		id = Utils.getString(pJson, "id");
		name = Utils.getString(pJson, "name");
		mobile = Utils.getString(pJson, "mobile");
		address = Utils.getString(pJson, "address");
		// optBoolean gives false when the key is missing or not a boolean, so an address counts as
		// non-default unless the reply says otherwise.
		is_default = pJson.optBoolean("is_default");
		{
			// Regions are appended without clearing, so calling fromJson twice on one instance
			// doubles the list. A missing key leaves the list unchanged.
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
		localItemObject.put("id", id);
		localItemObject.put("name", name);
		localItemObject.put("mobile", mobile);
		localItemObject.put("address", address);
		localItemObject.put("is_default", is_default);
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < regions.size(); i++) {
				REGION itemData = regions.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			// "regions" is always written, as an empty array when the list is empty.
			localItemObject.put("regions", itemJSONArray);
		}
		return localItemObject;
	}
}
