/*
 * Holds the room number sent to the room-info call and converts it to and from JSON.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomInfoRequest implements Serializable {
    /*
    room_num	STRING	

    */
    public String room_num;

    public void fromJson (JSONObject itemObject) throws JSONException {
        if (itemObject != null) {
            // Extract value.
            room_num = itemObject.optString("room_num");
        }
    }

    public JSONObject toJson () throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // In org.json, putting a null value removes the key, so an unset room_num is left out of
        // the output.
        localItemObject.put("room_num", room_num);
        return localItemObject;
    }

}
