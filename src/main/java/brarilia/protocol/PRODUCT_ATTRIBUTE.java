package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One choosable value of a product property: name is the property (colour, size) and attr_name
 * the value. A product lists one entry per value, so a name repeats. Checkout passes the chosen
 * values as entries whose id holds the comma-separated ids.
 */
public class PRODUCT_ATTRIBUTE implements Serializable {
	public String id;// 属性ID
	public String name;// 属性名
	public String attr_name;// 属性值
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		id = Utils.getString(pJson, "id");
		name = Utils.getString(pJson, "name");
		attr_name = Utils.getString(pJson, "attr_name");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("name", name);
		localItemObject.put("attr_name", attr_name);
		return localItemObject;
	}
}
