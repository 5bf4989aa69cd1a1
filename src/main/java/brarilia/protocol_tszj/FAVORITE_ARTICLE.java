/*
 * Holds one article entry (cover, title, praise count and flag, author id, avatar and nickname,
 * video id and URLs, and ptype) and maps it to and from a flat JSON object. Every key equals its
 * field name. fromJson overwrites each field from its key. toJson writes each field back, turning
 * the praised flag into 1 or 0.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FAVORITE_ARTICLE implements Serializable{
    public int id = 0;/*文章id*/
    /**
     * This field starts as an empty string rather than null, unlike the other string fields,
     * though a fromJson call replaces it either way.
     */
    public String img_url = new String();/*文章封面*/
    public String title;/*文章标题*/
    public int praise_count = 0;/*文章点赞数*/
    public boolean praised_4_me = false; /*自己是否点赞*/
    public int user_id = 0;/*用户id*/
    public String user_img;/*用户头像*/
    public String user_nick;/*用户昵称*/
    public String video_id;
    public String cover_url;
    public String play_url;
    public int ptype = 0;

    public void fromJson(JSONObject jsonObj) throws JSONException {
        if (jsonObj != null) {
            id = jsonObj.optInt("id");
            img_url = jsonObj.optString("img_url");
            title = jsonObj.optString("title");
            praise_count = jsonObj.optInt("praise_count");
            // Any non-zero value is true, and toJson writes 1 or 0, so an incoming 3 leaves as 1.
            praised_4_me = jsonObj.optInt("praised_4_me") == 0 ? false : true;
            user_id = jsonObj.optInt("user_id");
            user_img = jsonObj.optString("user_img");
            user_nick = jsonObj.optString("user_nick");
            video_id = jsonObj.optString("video_id");
            cover_url = jsonObj.optString("cover_url");
            play_url = jsonObj.optString("play_url");
            // Missing numeric keys become 0 and missing string keys become empty strings, so a
            // partial object still fills every field. A null argument leaves the declared
            // defaults.
            ptype = jsonObj.optInt("ptype");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("id", this.id);
        localItemObject.put("img_url", this.img_url);
        localItemObject.put("title", this.title);
        localItemObject.put("praise_count", this.praise_count);
        localItemObject.put("praised_4_me", (this.praised_4_me == false ? 0 : 1));
        localItemObject.put("user_id", this.user_id);
        localItemObject.put("user_img", this.user_img);
        localItemObject.put("user_nick", this.user_nick);
        localItemObject.put("video_id", this.video_id);
        localItemObject.put("cover_url", this.cover_url);
        localItemObject.put("play_url", this.play_url);
        localItemObject.put("ptype", ptype);
        return localItemObject;
    }
}
