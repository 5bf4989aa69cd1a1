/*
 * Represents one user found by a user search, with id, avatar, nickname, article and fan counts
 * and a follow flag, and converts it to and from JSON.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SEARCH_USER implements Serializable {
    /*
    user_id	INT	用户id

    user_img	STRING	头像

    user_nick	STRING	昵称

    article_count	INT	发布的文章数量

    interested_count	INT	粉丝数量

    is_interested	BOOL	是否有关注：1已关注 0未关注

    */
    public int user_id;
    public String user_img;
    public String user_nick;
    public int article_count;
    public int interested_count;
    /**
     * The follow flag is a boolean here but travels as an integer in JSON.
     */
    public boolean is_interested;

    public void fromJson (JSONObject itemObject) throws JSONException {
        if (itemObject != null) {
            // Extract value.
            user_id = itemObject.optInt("user_id");
            user_img = itemObject.optString("user_img");
            user_nick = itemObject.optString("user_nick");
            article_count = itemObject.optInt("article_count");
            interested_count = itemObject.optInt("interested_count");
            // Any nonzero number counts as followed: 1 or 2 gives true, while 0, a missing key or
            // a non-numeric value gives false.
            is_interested = itemObject.optInt("is_interested")!= 0;
        }
    }

    public JSONObject toJson () throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("user_id", user_id);
        localItemObject.put("user_img", user_img);
        localItemObject.put("user_nick", user_nick);
        localItemObject.put("article_count", article_count);
        localItemObject.put("interested_count", interested_count);
        // Writes the flag back as 1 or 0, so a value parsed from 2 comes out as 1.
        localItemObject.put("is_interested", is_interested?1:0);
        return localItemObject;
    }

}
