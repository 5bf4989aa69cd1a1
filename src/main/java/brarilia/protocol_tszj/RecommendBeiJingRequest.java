/*
 * Page number and page size for the RecommendBeiJingApi call, moved to and from JSON under
 * matching keys.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendBeiJingRequest implements Serializable{
    public int page;
    public int per_page;

    public void fromJson(final JSONObject jsonObject) throws JSONException
    {
        if(null != jsonObject)
        {
            // A null object leaves both fields unchanged, and a missing key sets 0.
            page = jsonObject.optInt("page");
            per_page = jsonObject.optInt("per_page");
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();

        json.put("page", page);
        json.put("per_page", per_page);

        return json;
    }
}
