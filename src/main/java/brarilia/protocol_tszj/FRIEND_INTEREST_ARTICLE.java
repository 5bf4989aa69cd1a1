/*
 * Holds a friend's id, nickname and avatar together with an optional nested INTEREST_ARTICLE, and
 * converts both to and from JSON.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FRIEND_INTEREST_ARTICLE implements Serializable{
    public int user_id = 0;
    public String friend_nick;
    public String user_img;
    public INTEREST_ARTICLE article = null;

    public void fromJson(JSONObject jsonObj) throws JSONException {
        if (jsonObj != null) {
            user_id = jsonObj.optInt("user_id");
            friend_nick = jsonObj.optString("friend_nick");
            user_img = jsonObj.optString("user_img");
            JSONObject artObj = jsonObj.optJSONObject("article");
            // article stays null unless "article" is a JSON object, and toJson then omits the key,
            // so an absent article stays absent across a round trip. A second fromJson without the
            // key keeps the earlier article.
            if(artObj != null){
                article = new INTEREST_ARTICLE();
                article.fromJson(artObj);
            }
        }
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("user_id",this.user_id);
        localItemObject.put("friend_nick",this.friend_nick);
        localItemObject.put("user_img",this.user_img);
        if(article != null) {
            localItemObject.put("article", article.toJson());
        }
        return localItemObject;
    }
}
