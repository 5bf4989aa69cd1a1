/*
 * Models a reply with no fields: fromJson reads nothing, and toJson always returns a new empty
 * JSON object.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcAuthMobileSendFindPwdResponse implements Serializable {
    public void fromJson(JSONObject pJson) throws JSONException {
        if (pJson == null) {
            return;
        }
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        return localItemObject;
    }
}
