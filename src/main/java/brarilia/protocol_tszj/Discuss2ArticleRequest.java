/*
 * Carries the two values for the article2.discuss call, article_id and content, and converts them
 * to and from JSON under the same key names.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论点赞
 */

public class Discuss2ArticleRequest implements Serializable{
    public int article_id;//二级评论id
    public String content;//二级评论
    /**
     * Missing keys give 0 and an empty string, while a null argument leaves the previous values
     * untouched.
     */
    public void fromJson(JSONObject jsonObj) throws JSONException {
        if (jsonObj != null) {
            article_id = jsonObj.optInt("article_id");
            content = jsonObj.optString("content");
        }
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("article_id",this.article_id);
        localItemObject.put("content",this.content);
        return localItemObject;
    }
}
