/*
 * Wraps the single DESIGN_ARTICLE_DETIAL returned by the design-article detail call, stored under
 * the key "article_detail".
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildrenHomeArticleDetailResponse implements Serializable {
    public DESIGN_ARTICLE_DETIAL article_detail;

    public void fromJson(JSONObject oJSONObject) throws JSONException {
        if (oJSONObject != null) {
            // If "article_detail" is absent or is not an object, article_detail keeps its previous
            // value, which starts as null.
            JSONObject fiaObj = oJSONObject.optJSONObject("article_detail");
            if (fiaObj != null) {
                article_detail = new DESIGN_ARTICLE_DETIAL();
                article_detail.fromJson(fiaObj);
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // Leaves the key out while article_detail is null, so an unparsed response serializes to
        // an empty object.
        if (article_detail != null) {
            localItemObject.put("article_detail", article_detail.toJson());
        }
        return localItemObject;
    }
}
