/*
 * Parses the room-info reply into an error code and a nested ROOM_INFO, and writes both back as
 * JSON.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomInfoResponse implements Serializable {
    /*
    error_code	STRING	

    room	ROOM_INFO	

    */
    public String error_code;
    public ROOM_INFO room;

    public void fromJson (JSONObject itemObject) throws JSONException {
        if (itemObject != null) {
            // Extract value.
            error_code = itemObject.optString("error_code");
            JSONObject subItemObject;
            ROOM_INFO subItem;
            // A ROOM_INFO is created even when the room key is absent, and the possibly null
            // sub-object is passed to its fromJson. After any parse of a non-null object, room is
            // therefore non-null unless that call throws.
            subItem = new ROOM_INFO();
            subItemObject = itemObject.optJSONObject("room");
            subItem.fromJson(subItemObject);
            room = subItem;
        }
    }

    public JSONObject toJson () throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("error_code", error_code);
        if (this.room != null) {
            localItemObject.put("room", room.toJson());
        }
        return localItemObject;
    }

}
