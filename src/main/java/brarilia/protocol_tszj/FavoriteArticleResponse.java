/*
 * Reduces the favorite.article reply to a single success flag.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteArticleResponse implements Serializable{
    public boolean mIsSuccess = false; //是否成功
    public void fromJson(JSONObject jsonObj) throws JSONException {
        if (jsonObj != null) {
            // This reads "result", not the "ret" that the other response holders use. Any non-zero
            // value counts as success, and toJson writes the same key back as 1 or 0.
            mIsSuccess = jsonObj.optInt("result") == 0 ? false :true;
        }
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("result",this.mIsSuccess == false ? 0 : 1);
        return localItemObject;
    }

}
