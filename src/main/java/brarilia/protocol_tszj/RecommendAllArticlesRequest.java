/*
 * Holds the paging parameters for the full recommended article list: page number, page size and a
 * user id. Each is written to and read from JSON under its field name.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendAllArticlesRequest implements Serializable
{
    public int page;
    public int user_id;
    public int per_page;

    public void fromJson(final JSONObject jsonObject) throws JSONException
    {
        if(null != jsonObject)
        {
            page = jsonObject.optInt("page");
            user_id = jsonObject.optInt("user_id");
            // Each absent value parses as 0.
            per_page = jsonObject.optInt("per_page");
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();

        json.put("page", page);
        json.put("user_id", user_id);
        json.put("per_page", per_page);

        return json;
    }
}
