/*
 * Holds a first-level comment: the article id, the comment text, and a string reply_id. Its fields
 * map one-to-one to JSON keys of the same names.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Comment1ArticleRequest implements Serializable {

    public String reply_id;
    public int article_id;
    public String content;

    /**
     * optString turns a missing reply_id or content into an empty string, so after fromJson these
     * fields are never null.
     */
    public void fromJson(JSONObject oJSONObject) throws JSONException {
        if (oJSONObject != null) {
            reply_id = oJSONObject.optString("reply_id");
            article_id = oJSONObject.optInt("article_id");
            content = oJSONObject.optString("content");
        }
    }

    /**
     * put drops a null reply_id or content, but an empty string from fromJson is written back as a
     * present, empty field.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("reply_id", reply_id);
        localItemObject.put("article_id", article_id);
        localItemObject.put("content", content);
        return localItemObject;
    }
}
