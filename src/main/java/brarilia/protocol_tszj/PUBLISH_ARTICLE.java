/*
 * Holds one published article card and converts it to and from JSON under the key names listed in
 * the block comment. fromJson fills every field with opt getters, so missing keys give 0 or the
 * empty string. toJson writes the fields back and turns the praise flag into 1 or 0.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PUBLISH_ARTICLE implements Serializable {
    /*"id	Int	推文id	 ",
      "img_url	String	图片地址(图片链接和视频第一帧图)	 ",
      "title	String	推文标题	 ",
      "praise_count	Int	点赞数	 ",
      "praised_4_me	Boolean	是否点赞推文	 ",
      "user_id	int	推文作者id	 ",
      "user_img	String	推文作者头像	 ",
      "user_nick	String	推文作者昵称	 ",
      "video_id	String	视频id/video_url	 ",
      "cover_url	String	视频封面	 ",
      "play_url	String 播放地址	 ",
      "ptype	Int	推文类型：0-图文 1-视频"
    */
    public int                        id;
    /**
     * Starts as an empty string rather than null, so toJson keeps this key even before fromJson
     * runs; fromJson then overwrites it.
     */
    public String                     img_url= new String();
    public String                     title;
    public int                        praise_count;
    public boolean                    praised_4_me;
    public int                        user_id;
    public String                     user_img;
    public String                     user_nick;
    public String                     video_id;
    public String                     cover_url;
    public String                     play_url;
    public int                        ptype;




    public void fromJson(JSONObject localJson) throws JSONException {
        if (localJson != null) {

            id = localJson.optInt("id");
            img_url = localJson.optString("img_url");
            title = localJson.optString("title");
            praise_count = localJson.optInt("praise_count");
            // Any non-zero int counts as praised, so 1 and 5 both give true, while a missing key
            // gives false.
            praised_4_me = (localJson.optInt("praised_4_me")==0?false:true);
            user_id = localJson.optInt("user_id");
            user_img = localJson.optString("user_img");
            user_nick = localJson.optString("user_nick");
            video_id = localJson.optString("video_id");
            cover_url = localJson.optString("cover_url");
            play_url = localJson.optString("play_url");
            ptype = localJson.optInt("ptype");

        }
    }


    /**
     * Every field is written, but string fields that are still null, such as title before any
     * fromJson, are dropped by org.json.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();
        localItemObject.put("id", id);
        localItemObject.put("img_url", img_url);
        localItemObject.put("title", title);
        localItemObject.put("praise_count", praise_count);
        localItemObject.put("praised_4_me", praised_4_me?1:0);
        localItemObject.put("user_id", user_id);
        localItemObject.put("user_img", user_img);
        localItemObject.put("user_nick", user_nick);
        localItemObject.put("video_id", video_id);
        localItemObject.put("cover_url", cover_url);
        localItemObject.put("play_url", play_url);
        localItemObject.put("ptype", ptype);

        return localItemObject;
    }


}
