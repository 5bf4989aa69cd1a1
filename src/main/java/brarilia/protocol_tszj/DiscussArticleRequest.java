/*
 * Holds the article id and text for the article.discuss call and converts them to and from JSON
 * under matching keys.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞和品评消息
 */

public class DiscussArticleRequest implements Serializable{
    public int article_id;//文章id
    public String content;// 空为点赞，不空为品评
    public void fromJson(JSONObject jsonObj) throws JSONException {
        if (jsonObj != null) {
            article_id = jsonObj.optInt("article_id");
            // optString gives an empty string for a missing key, which by the field's own note
            // means a praise rather than a comment.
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
