/*
 * Represents one article hit from an article search, carrying the article, its author, praise
 * state and video fields, and maps it to and from a flat JSON object.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchArticleData implements Serializable {
    /*
    id	INT	文章ID

    title	STRING	标题

    article_img	STRING	文章封面子

    user_id	INT	发表者ID

    user_img	STRING	用户头像

    user_nick	STRING	用户昵称

    praise_count	INT	点赞数

    is_praised	BOOL	是否已点赞

    video_id	INT	视频id

    cover_url	STRING	封面url

    play_url	STRING	播放url

    ptype	BOOL	是否是3ge以下

    */
    public int id;
    public String title;
    public String article_img;
    public int user_id;
    public String user_img;
    public String user_nick;
    public int praise_count;
    public boolean is_praised;
    public int video_id;
    public String cover_url;
    public String play_url;
    public boolean ptype;

    public void fromJson (JSONObject itemObject) throws JSONException {
        if (itemObject != null) {
            // Extract value.
            id = itemObject.optInt("id");
            title = itemObject.optString("title");
            article_img = itemObject.optString("article_img");
            user_id = itemObject.optInt("user_id");
            user_img = itemObject.optString("user_img");
            user_nick = itemObject.optString("user_nick");
            praise_count = itemObject.optInt("praise_count");
            // Praise state arrives as a number: any nonzero value is true, and 0 or a missing key
            // is false.
            is_praised = itemObject.optInt("is_praised")!= 0;
            video_id = itemObject.optInt("video_id");
            cover_url = itemObject.optString("cover_url");
            play_url = itemObject.optString("play_url");
            // ptype is read with optBoolean, so it is true for a JSON true or the text true and
            // false otherwise, including for a numeric 1.
            ptype = itemObject.optBoolean("ptype");
        }
    }

    /**
     * Writes the same twelve keys it reads, with is_praised as 1 or 0 and ptype as a JSON boolean,
     * so non-null values survive a parse of the output.
     */
    public JSONObject toJson () throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("id", id);
        localItemObject.put("title", title);
        localItemObject.put("user_id", user_id);
        localItemObject.put("article_img", article_img);
        localItemObject.put("user_img", user_img);
        localItemObject.put("user_nick", user_nick);
        localItemObject.put("praise_count", praise_count);
        localItemObject.put("is_praised", is_praised?1:0);
        localItemObject.put("video_id", video_id);
        localItemObject.put("cover_url", cover_url);
        localItemObject.put("play_url", play_url);
        localItemObject.put("ptype", ptype);
        return localItemObject;
    }

}
