/*
 * Converts a room number to and from JSON under the key room_num. TencentPraiseModel posts
 * toJson's output as the form fields.
 */
package module.tencent.protocol.praise;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentPraiseRequest {
    public int room_num;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // optInt yields 0 when room_num is missing or not numeric.
            room_num = jsonObject.optInt("room_num");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("room_num", room_num);
        return localItemObject;
    }
}
