/*
 * Carries a product's review counts, overall and for good, medium and bad, as whole numbers.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Review counts of a product, all and per grade.
 */
public class REVIEW_SUBTOTAL implements Serializable {
	/**
	 * Read as sent; nothing here checks that it equals good + medium + bad.
	 */
	public int total = 0;
	public int good = 0;
	public int medium = 0;
	public int bad = 0;
	/**
	 * optInt turns a missing or non-numeric count into 0. Null input keeps the old counts.
	 */
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		total = pJson.optInt("total");
		good = pJson.optInt("good");
		medium = pJson.optInt("medium");
		bad = pJson.optInt("bad");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("total", total);
		localItemObject.put("good", good);
		localItemObject.put("medium", medium);
		localItemObject.put("bad", bad);
		return localItemObject;
	}
}
