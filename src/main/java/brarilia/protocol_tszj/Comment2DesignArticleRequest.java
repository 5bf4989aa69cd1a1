/*
 * Holds a second-level design comment. It matches Comment2ArticleRequest except that the extra id
 * is named level_discuss_id, both as a field and as a JSON key.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Comment2DesignArticleRequest implements Serializable {
    public String content;

    public int level_discuss_id;

    public int article_id;

    /**
     * Missing ids read as 0 and missing content as an empty string; a null argument changes
     * nothing.
     */
    public void fromJson(JSONObject oJSONObject) throws JSONException {
        if (oJSONObject != null) {
            content = oJSONObject.optString("content");

            level_discuss_id = oJSONObject.optInt("level_discuss_id");

            article_id = oJSONObject.optInt("article_id");

        }
    }

    /**
     * Ids are always written, and content only when it is non-null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("level_discuss_id", level_discuss_id);
        localItemObject.put("article_id", article_id);
        localItemObject.put("content", content);
        return localItemObject;
    }
}
