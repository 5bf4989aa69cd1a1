/*
 * Keeps the raw result code of a comment deletion and maps it to and from the "result" key.
 */
package brarilia.protocol_tszj.comment;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentDelResponse implements Serializable {

    /**
     * This stays 0 until fromJson runs, and a reply without "result" also sets it to 0.
     */
    public int result = 0;    //执行结果

    public void fromJson(JSONObject localJSONObject) throws JSONException {
        if (localJSONObject != null) {
            result = localJSONObject.optInt("result");
        }
    }

    /**
     * The stored code is written back unchanged.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("result", result);
        return localItemObject;
    }
}
