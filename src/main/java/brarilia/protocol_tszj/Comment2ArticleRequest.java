/*
 * Holds a second-level article comment: the text, the article id, and article_level1_id. Each
 * field is read and written under the JSON key with its own name.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Comment2ArticleRequest implements Serializable {
    public String content;

    public int article_level1_id;

    public int article_id;

    /**
     * Missing ids become 0 and missing content becomes an empty string; a null argument leaves
     * every field as it was.
     */
    public void fromJson(JSONObject oJSONObject) throws JSONException {
        if (oJSONObject != null) {
            content = oJSONObject.optString("content");

            article_level1_id = oJSONObject.optInt("article_level1_id");

            article_id = oJSONObject.optInt("article_id");

        }
    }

    /**
     * Both ids are always written, even when 0, while a null content is left out by put.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("article_level1_id", article_level1_id);
        localItemObject.put("article_id", article_id);
        localItemObject.put("content", content);
        return localItemObject;
    }
}
