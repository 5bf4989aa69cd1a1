/*
 * Holds one user summary (id, nickname, avatar, two counts and an is_interest flag) and converts
 * it to and from JSON under keys equal to the field names.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class INTEREST_DYNC_INFO implements Serializable{
    public int user_id = 0;
    public String user_nick;
    public String headimgurl;
    public int user_article_count = 0;
    public int user_interested_count = 0;
    public boolean is_interest = false;

    public void fromJson(JSONObject jsonObj) throws JSONException {
        if (jsonObj != null) {
            user_id = jsonObj.optInt("user_id");
            user_nick = jsonObj.optString("user_nick");
            headimgurl = jsonObj.optString("headimgurl");
            // Both counts read as 0 when their keys are missing or not numeric, and toJson writes
            // them back unchanged.
            user_article_count = jsonObj.optInt("user_article_count");
            user_interested_count = jsonObj.optInt("user_interested_count");
            // Any non-zero value becomes true, and toJson writes 1 or 0, so the flag survives a
            // round trip but the exact number does not.
            is_interest = jsonObj.optInt("is_interest") == 0 ? false : true;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("user_id", this.user_id);
        localItemObject.put("user_nick", this.user_nick);
        localItemObject.put("headimgurl", this.headimgurl);
        localItemObject.put("user_article_count", this.user_article_count);
        localItemObject.put("user_interested_count", this.user_interested_count);
        localItemObject.put("is_interest", (this.is_interest == false ? 0 : 1));
        return localItemObject;
    }

}
