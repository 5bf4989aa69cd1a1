/*
 * Holds one reply under a top-level comment and maps its six fields to and from JSON under
 * matching keys. The id, text and time keys ("dis2Id", "discuss_content", "discuss_time") differ
 * from the parent's. So a reply that uses the parent's "content" or "time" keys parses with those
 * fields as empty strings.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二级评论信息
 */

public class Design_TSZJ_ARTICLE_2_DISCUSS implements Serializable{
    public int dis2Id; //二级评论id
    public String discuss_content;//评论内容
    public String headimgurl;//头像地址
    public String user_name; //用户名字
    public int user_id;//用户id
    public String discuss_time;//评论时间
    public Design_TSZJ_ARTICLE_2_DISCUSS() {
    }
    public void fromJson(JSONObject jsonObj) throws JSONException {
        // A null argument leaves every field at its default: 0 for the ints and null for the
        // strings.
        if (jsonObj != null) {
            dis2Id = jsonObj.optInt("dis2Id");
            discuss_content = jsonObj.optString("discuss_content");
            headimgurl = jsonObj.optString("headimgurl");
            user_name = jsonObj.optString("user_name");
            user_id = jsonObj.optInt("user_id");
            discuss_time = jsonObj.optString("discuss_time");
        }
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("dis2Id",this.dis2Id);
        localItemObject.put("discuss_content",this.discuss_content);
        localItemObject.put("headimgurl",this.headimgurl);
        localItemObject.put("user_name",this.user_name);
        localItemObject.put("user_id",this.user_id);
        localItemObject.put("discuss_time",this.discuss_time);
        return localItemObject;
    }
}
