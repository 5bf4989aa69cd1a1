/*
 * Reduces a design-comment reply to a success flag, reading the integer "result" key instead of
 * "ret".
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentDesignResponse implements Serializable {

    public boolean mIsSuccess = false;

    public void fromJson(JSONObject oJSONObject) throws JSONException {
        if (oJSONObject != null) {
            int ret = oJSONObject.optInt("result");
            // Non-zero means success; for example result 5 gives true, and a missing key gives
            // false.
            mIsSuccess = ret != 0;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("result", mIsSuccess ? 1 : 0);
        return localItemObject;
    }
}
