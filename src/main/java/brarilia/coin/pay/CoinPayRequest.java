/*
 * Carries the coin pack id that CoinPayModel sends as the form field product_id.
 */
package brarilia.coin.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * product_id names the coin pack, e.g. "com.aysm.mengbi30".
 */
public class CoinPayRequest {
    public String product_id;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // optString gives "" for a missing product_id.
            product_id = jsonObject.optString("product_id");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // org.json removes a key put with a null value, so a null product_id leaves the JSON
        // without that key.
        localItemObject.put("product_id", product_id);
        return localItemObject;
    }
}
