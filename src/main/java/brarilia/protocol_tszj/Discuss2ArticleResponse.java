/*
 * Reduces the article2.discuss reply to one success flag read from the "ret" key.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Discuss2ArticleResponse implements Serializable{
    public boolean mIsSuccess = false;

    public void fromJson(JSONObject jsonObj) throws JSONException {
        if (jsonObj != null) {
            // Any non-zero "ret" counts as success. A missing or non-numeric "ret" reads as 0 and
            // so as failure, and toJson writes back 1 or 0.
            mIsSuccess = jsonObj.optInt("ret") == 0?false:true;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("ret", (this.mIsSuccess == false ? 0 : 1));
        return localItemObject;
    }

}
