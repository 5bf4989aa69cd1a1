package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user row with the viewer's follow flag. AttentionInterestedRecyclerAdapter reads nickname, img and
 * is_interest, SeekUsersAdapter reads user_nick, user_img and is_interested, so each pair is read from
 * its own key and the server sends both.
 */
public class INTEREST_USER_INFO implements Serializable {
    // 用户id
    public int user_id;
    // 用户昵称
    public String nickname;
    // 用户头像
    public String img;
    // 用户昵称（搜索用户列表的键）
    public String user_nick;
    // 用户头像（搜索用户列表的键）
    public String user_img;
    // 用户发表的推文总数
    public int article_count;
    // 用户被多少人关注
    public int interested_count;
    // 本人是否已经关注用户：1已关注 0未关注
    public boolean is_interest;
    // 本人是否已经关注用户（搜索用户列表的键）
    public boolean is_interested;

    /**
     * A null argument leaves every field as it was. Missing counts read as 0, and a flag is true for
     * any nonzero value.
     */
    public void fromJson(JSONObject localJson) throws JSONException {
        if (localJson != null) {
            user_id = localJson.optInt("user_id");
            nickname = localJson.optString("nickname");
            img = localJson.optString("img");
            user_nick = localJson.optString("user_nick");
            user_img = localJson.optString("user_img");
            article_count = localJson.optInt("article_count");
            interested_count = localJson.optInt("interested_count");
            is_interest = localJson.optInt("is_interest") != 0;
            is_interested = localJson.optInt("is_interested") != 0;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("user_id", user_id);
        localItemObject.put("nickname", nickname);
        localItemObject.put("img", img);
        localItemObject.put("user_nick", user_nick);
        localItemObject.put("user_img", user_img);
        localItemObject.put("article_count", article_count);
        localItemObject.put("interested_count", interested_count);
        localItemObject.put("is_interest", is_interest ? 1 : 0);
        localItemObject.put("is_interested", is_interested ? 1 : 0);
        return localItemObject;
    }
}
