/*
 * Reduces the design favorite reply to a single success flag.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteDesignResponse implements Serializable{
    public boolean mIsSuccess = false; //是否成功
    public void fromJson(JSONObject jsonObj) throws JSONException {
        if (jsonObj != null) {
            // This reads "ret", whereas FavoriteArticleResponse reads "result". Any non-zero value
            // counts as success, and toJson writes back 1 or 0.
            mIsSuccess = jsonObj.optInt("ret") == 0 ? false :true;
        }
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("ret",this.mIsSuccess == false ? 0 : 1);
        return localItemObject;
    }

}
