/*
 * Task list request with room id, page number, page size and token, converted to and from JSON
 * under the same key names. TencentTaskModel posts toJson's output as form fields.
 */
package module.tencent.protocol.task;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentTaskRequest {
    public int room_id;//房间号
    public int page;//当前请求的页数
    public int per_page;//当前请求的每页大小
    public String token;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // Missing or non-numeric keys read as 0, and a missing token reads as an empty string.
            room_id = jsonObject.optInt("room_id");
            page = jsonObject.optInt("page");
            per_page = jsonObject.optInt("per_page");
            token = jsonObject.optString("token");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("room_id", room_id);
        localItemObject.put("page", page);
        localItemObject.put("per_page", per_page);
        // put with a null token removes the key, so an unset token is not sent at all.
        localItemObject.put("token", token);
        return localItemObject;
    }
}
