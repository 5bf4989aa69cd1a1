/*
 * Holds the article id for the design-article detail call, read and written under the key
 * article_id.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildrenHomeArticleDetailRequest implements Serializable {
    public int article_id;

    /**
     * A missing key sets article_id to 0, and a null argument changes nothing.
     */
    public void fromJson(JSONObject oJSONObject) throws JSONException {
        if (oJSONObject != null) {
            article_id = oJSONObject.optInt("article_id");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("article_id", article_id);
        return localItemObject;
    }
}
