/*
 * Holds one article (text, counts, three yes/no flags, author, status, images and video fields)
 * and converts it to and from JSON under keys named after the fields. fromJson turns the three
 * flags from integers into booleans. It copies the "img_urls" array into the list the constructor
 * created. toJson writes the same keys back, with the flags as 1 or 0 and the list as a JSON
 * array. FRIEND_INTEREST_ARTICLE nests one of these.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class INTEREST_ARTICLE implements Serializable{
    public int id = 0;/*文章id*/
    public String label;
    public String title;/*文章标题*/
    public String content;/*文章描述*/
    public int praise_count = 0;/*文章点赞数*/
    public boolean praised_4_me = false; /*自己是否点赞*/
    public int discuss_count = 0;/*文章评论数*/
    public int favorite_count = 0;/*文章收藏数*/
    public boolean favorite_4_me = false; /*自己是否收藏*/
    public int user_id = 0;/*用户id*/
    public String share_url;/*分享的地址*/
    public String user_img;/*用户头像*/
    public String user_nick;/*用户昵称*/
    public boolean interest_4_me = false;

    public int status = 0;
    public String video_id;
    public String cover_url;
    public String play_url;
    public int ptype = 0;
    public ArrayList<String> img_urls;
    public String img_url;
    public INTEREST_ARTICLE() {
        // The list is created here so fromJson can append and toJson can loop without null checks;
        // an object never given images still writes "img_urls" as an empty array.
        img_urls = new ArrayList<String>();
    }

    public void fromJson(JSONObject jsonObj) throws JSONException {
        if (jsonObj != null) {
            id= jsonObj.optInt("id");/*文章id*/
            label = jsonObj.optString("label");
            title = jsonObj.optString("title");/*文章标题*/
            content = jsonObj.optString("content");/*文章描述*/
            praise_count = jsonObj.optInt("praise_count");/*文章点赞数*/
            // Non-zero means true for this flag and the two like it below. toJson writes them back
            // as 1 or 0, so an input of 2 returns as 1.
            praised_4_me = jsonObj.optInt("praised_4_me") == 0 ? false : true; /*自己是否点赞*/
            discuss_count = jsonObj.optInt("discuss_count");/*文章评论数*/
            favorite_count = jsonObj.optInt("favorite_count");/*文章收藏数*/
            favorite_4_me = jsonObj.optInt("favorite_4_me") == 0 ? false : true; /*自己是否收藏*/
            user_id = jsonObj.optInt("user_id");/*用户id*/
            user_img = jsonObj.optString("user_img");/*用户头像*/
            share_url = jsonObj.optString("share_url"); /*分享的地址*/
            user_nick = jsonObj.optString("user_nick");/*用户昵称*/
            interest_4_me = jsonObj.optInt("interest_4_me") == 0 ? false : true;
            status = jsonObj.optInt("status");
            // A missing or non-array "img_urls" leaves the list as it was. Entries are appended
            // rather than replaced, so a second fromJson on the same object adds the images again.
            // If getString throws, the exception leaves fromJson with the earlier fields already
            // set and the video and img_url fields not yet read.
            JSONArray array = jsonObj.optJSONArray("img_urls");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    String img = array.getString(i);
                    if(img != null) {
                        img_urls.add(img);
                    }
                }
            }
            video_id = jsonObj.optString("video_id");
            cover_url = jsonObj.optString("cover_url");
            play_url = jsonObj.optString("play_url");
            ptype = jsonObj.optInt("ptype");
            // img_url is a single string kept apart from the img_urls list, and the two are read
            // and written independently.
            img_url = jsonObj.optString("img_url");
        }
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("id",this.id);
        localItemObject.put("label",this.label);
        localItemObject.put("title",this.title);
        localItemObject.put("content",this.content);
        localItemObject.put("praise_count",this.praise_count);
        localItemObject.put("praised_4_me",this.praised_4_me == false ? 0 : 1);
        localItemObject.put("discuss_count",this.discuss_count);
        localItemObject.put("favorite_count",this.favorite_count);
        localItemObject.put("favorite_4_me",this.favorite_4_me == false ? 0 : 1);
        localItemObject.put("user_id",this.user_id);
        localItemObject.put("share_url",this.share_url);
        localItemObject.put("user_img",this.user_img);
        localItemObject.put("user_nick",this.user_nick);
        localItemObject.put("interest_4_me",interest_4_me == false ? 0 : 1);
        localItemObject.put("status",this.status);
        JSONArray itemJSONArray = new JSONArray();
        // Strings are copied in list order, so image order is kept across a round trip.
        for(int i = 0; i < img_urls.size(); i++){
            String itemData = img_urls.get(i);
            itemJSONArray.put(itemData);
        }
        localItemObject.put("img_urls",itemJSONArray);
        localItemObject.put("video_id", this.video_id);
        localItemObject.put("cover_url", this.cover_url);
        localItemObject.put("play_url", this.play_url);
        localItemObject.put("ptype", ptype);
        localItemObject.put("img_url", img_url);
        return localItemObject;
    }
}
