/*
 * Wraps the one article returned by the detail call and converts between the "article" JSON object
 * and an INTEREST_ARTICLE.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDetailResponse implements Serializable {
    public INTEREST_ARTICLE mArticle;

    public void fromJson(JSONObject oJSONObject) throws JSONException {
        if (oJSONObject != null) {
            JSONObject fiaObj = oJSONObject.optJSONObject("article");
            // mArticle is replaced only when "article" is present as an object; otherwise any
            // earlier value stays.
            if (fiaObj != null) {
                mArticle = new INTEREST_ARTICLE();
                mArticle.fromJson(fiaObj);
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // While mArticle is null, "article" is left out, so the result is an empty object.
        if (mArticle != null) {
            localItemObject.put("article", mArticle.toJson());
        }
        return localItemObject;
    }
}
