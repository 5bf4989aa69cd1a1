/*
 * Models one recommended article entry, with author, praise and video fields, and copies it
 * between a JSONObject and public fields.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RECOMMEND_ARTICLES implements Serializable
{
    public int id;
    public String title;
    public int user_id;
    public String article_img;
    public String user_img;
    public String user_nick;
    public int praise_count;
    public boolean is_praised;
    public int video_id;
    public String cover_url;
    public String play_url;
    public boolean ptype;

    /**
     * With a null object every field keeps its old value. Otherwise every field is overwritten,
     * with missing numbers becoming 0 and missing booleans false.
     */
    public void fromJson(final JSONObject jsonObject) throws JSONException
    {
        if(null != jsonObject)
        {
            id = jsonObject.optInt("id");
            title = jsonObject.optString("title");
            article_img = jsonObject.optString("article_img");
            user_id = jsonObject.optInt("user_id");
            user_img = jsonObject.optString("user_img");
            user_nick = jsonObject.optString("user_nick");
            praise_count = jsonObject.optInt("praise_count");
            // Reset first so a reused instance does not keep true from an earlier parse; any
            // nonzero integer, such as 3, sets it.
            is_praised = false;
            if(jsonObject.optInt("is_praised") != 0)
            {
                is_praised = true;
            }
            video_id = jsonObject.optInt("video_id");
            cover_url = jsonObject.optString("cover_url");
            play_url = jsonObject.optString("play_url");
            // Read with optBoolean rather than as an integer, so only a boolean or its string form
            // can set it.
            ptype = jsonObject.optBoolean("ptype");
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();

        json.put("id", id);
        json.put("title", title);
        json.put("user_id", user_id);
        json.put("article_img", article_img);
        json.put("user_img", user_img);
        json.put("user_nick", user_nick);
        json.put("praise_count", praise_count);
        // Written as 1 or 0, so a parsed 3 comes back out as 1.
        json.put("is_praised", (is_praised == true ? 1 : 0));
        json.put("video_id", video_id);
        json.put("cover_url", cover_url);
        json.put("play_url", play_url);
        json.put("ptype", ptype);

        return json;
    }
}
