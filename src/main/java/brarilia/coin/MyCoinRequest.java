/*
 * Carries the user id that MyCoinModel turns into the single form field user_id.
 */
package brarilia.coin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user whose coins are asked for.
 */
public class MyCoinRequest {
    public int user_id;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // optInt sets 0 when user_id is missing or not a number.
            user_id = jsonObject.optInt("user_id");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("user_id", user_id);
        return localItemObject;
    }
}
