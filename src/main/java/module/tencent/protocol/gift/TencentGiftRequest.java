/*
 * Holds the room, paging, type and pet type parameters that both list calls send, mapped to and
 * from JSON under keys that match the field names.
 */
package module.tencent.protocol.gift;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentGiftRequest {
    public int room_num;//房间号
    public int page;
    public int per_page;
    public int type;
    public String pet_type;


    /**
     * Missing numeric keys become 0 and a missing pet_type becomes an empty string through the opt
     * getters; a null object changes nothing.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            room_num = jsonObject.optInt("room_num");
            pet_type = jsonObject.optString("pet_type");
            page = jsonObject.optInt("page");
            per_page = jsonObject.optInt("per_page");
            type = jsonObject.optInt("type");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("room_num", room_num);
        localItemObject.put("page", page);
        localItemObject.put("per_page", per_page);
        localItemObject.put("type", type);
        // When pet_type is null, put removes the key, so the form map built from this object has
        // no pet_type field.
        localItemObject.put("pet_type", pet_type);
        return localItemObject;
    }

}
