/*
 * Reduces a comment reply to a success flag taken from the integer "ret".
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/***
 *
 * Discription: 评论响应
 */
public class CommentArticleResponse implements Serializable {

    public boolean mIsSuccess = false;

    public void fromJson(JSONObject oJSONObject) throws JSONException {
        if (oJSONObject != null) {
            int ret = oJSONObject.optInt("ret");
            // Any non-zero ret counts as success; a missing or non-numeric ret reads as 0, which
            // is failure.
            mIsSuccess = ret != 0;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // A ret of 2 parses as true and is written back as 1.
        localItemObject.put("ret", mIsSuccess ? 1 : 0);
        return localItemObject;
    }
}
