/*
 * Carries the one article id for a praise request and converts it to and from a JSON object under
 * the key "article_id".
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PraiseArticleRequest implements Serializable
{
    public int article_id;

    public void fromJson(final JSONObject jsonObject) throws JSONException
    {
        if(null != jsonObject)
        {
            // A missing or non-numeric value yields 0.
            article_id = jsonObject.optInt("article_id");
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();

        json.put("article_id", article_id);

        return json;
    }
}
