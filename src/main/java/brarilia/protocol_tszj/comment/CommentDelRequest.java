/*
 * Carries the id of the comment to delete. It converts that id to and from a one-key JSON object.
 */
package brarilia.protocol_tszj.comment;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentDelRequest implements Serializable {

    public int discuss_id;    //评论id

    /**
     * Null input leaves discuss_id unchanged, and a missing key gives 0.
     */
    public void fromJson(JSONObject localJSONObject)
            throws JSONException {
        if (localJSONObject != null) {
            discuss_id = localJSONObject.optInt("discuss_id");
        }
    }

    /**
     * The id is always written, so a value of 0 is sent as 0 rather than omitted.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("discuss_id", discuss_id);
        return localItemObject;
    }
}
