/*
 * Topic id plus page and page size for the topic join user list, converted to and from JSON under
 * the same keys.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendJoinTopicUserRequest implements Serializable
{
    public int topic_id;
    public int page;
    public int per_page;
    
    public void fromJson(final JSONObject jsonObject) throws JSONException
    {
        // Null input leaves the fields as they were; otherwise each absent key sets its field to
        // 0.
        if (null != jsonObject)
        {
            topic_id = jsonObject.optInt("topic_id");
            page = jsonObject.optInt("page");
            per_page = jsonObject.optInt("per_page");
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();

        json.put("topic_id", topic_id);
        json.put("page", page);
        json.put("per_page", per_page);

        return json;
    }
}
