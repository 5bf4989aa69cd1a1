/*
 * Carries the single id for the article-detail call and maps the field articleId to the wire key
 * article_id in both directions.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/***
 *
 * Discription:文章详情请求体
 */
public class ArticleDetailRequest implements Serializable {
    public int articleId;

    public void fromJson(JSONObject oJSONObject) throws JSONException {
        if (oJSONObject != null) {
            // A missing or non-numeric value gives 0.
            articleId = oJSONObject.optInt("article_id");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("article_id", articleId);
        return localItemObject;
    }

}
