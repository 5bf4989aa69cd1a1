/*
 * Carries the id of the user whose home page is requested. It converts that id to and from a
 * one-key JSON object.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserHomePageRequest implements Serializable {

    public int user_id; //该用户的id

    /**
     * Null input changes nothing, and a missing "user_id" becomes 0.
     */
    public void fromJson(JSONObject localJSONObject)
            throws JSONException {
        if (localJSONObject != null) {
            user_id = localJSONObject.optInt("user_id");
        }
    }

    /**
     * The id is always written, even when it is 0.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("user_id", user_id);
        return localItemObject;
    }
}
