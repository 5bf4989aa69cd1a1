/*
 * Collects a new shipping address: recipient name, mobile, street address and the names of its
 * regions. toJson and fromJson convert it to and from JSON of the same shape.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields left null are not sent; regions goes as a JSON array of region names.
 */
public class EcConsigneeAddRequest implements Serializable {
	public String name;// 收货人
	public String mobile;// 手机号
	public String address;// 详细地址
	/**
	 * Holds the region names in order. The list starts empty, so toJson needs no null check and
	 * sends [] when no region is set.
	 */
	public ArrayList<String> regions = new ArrayList<String>();// 所在地区名
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		name = Utils.getString(pJson, "name");
		mobile = Utils.getString(pJson, "mobile");
		address = Utils.getString(pJson, "address");
		{
			JSONArray json = pJson.optJSONArray("regions");
			// Cleared before reading, so a missing or non-array regions key leaves the list empty
			// rather than holding regions from an earlier parse.
			this.regions.clear();
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					this.regions.add(json.getString(i));
				}
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("name", name);
		localItemObject.put("mobile", mobile);
		localItemObject.put("address", address);
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < regions.size(); i++) {
				itemJSONArray.put(regions.get(i));
			}
			// Put even when empty, unlike the string fields above, which drop out of the JSON when
			// null.
			localItemObject.put("regions", itemJSONArray);
		}
		return localItemObject;
	}
}
