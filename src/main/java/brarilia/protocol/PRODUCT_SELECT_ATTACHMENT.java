/*
 * Wraps the one property value the user chose, parsing it through PRODUCT_ATTRIBUTE and writing it
 * back under the key "attribute".
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A property value the user picked on the product screen.
 */
public class PRODUCT_SELECT_ATTACHMENT implements Serializable {
	/**
	 * Stays null until a parse finds an "attribute" object.
	 */
	public PRODUCT_ATTRIBUTE attribute;
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			JSONObject json = pJson.optJSONObject("attribute");
			// A missing or non-object "attribute" keeps the previous value.
			if (json != null) {
				PRODUCT_ATTRIBUTE item = new PRODUCT_ATTRIBUTE();
				item.fromJson(json);
				this.attribute = item;
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		// When attribute is null, the result is an empty JSON object.
		if(attribute != null){
			localItemObject.put("attribute", attribute.toJson());
		}
		return localItemObject;
	}
}
