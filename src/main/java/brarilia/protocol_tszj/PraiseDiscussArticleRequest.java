/*
 * Names a discussion and its article for a praise call and moves both ids to and from JSON; both
 * discussion praise APIs use it.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PraiseDiscussArticleRequest implements Serializable
{
    public int article_id;
    public int discuss_id;

    public void fromJson(final JSONObject jsonObject) throws JSONException
    {
        if (null != jsonObject)
        {
            // The read order does not matter, and each missing id becomes 0.
            discuss_id = jsonObject.optInt("discuss_id");
            article_id = jsonObject.optInt("article_id");
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();

        json.put("discuss_id", discuss_id);
        json.put("article_id", article_id);
        return json;
    }
}
