/*
 * Topic id, page and page size for the newest topic article list, converted to and from JSON under
 * the same keys. It matches the high-quality list request field for field.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendTopicArticlesNewRequest implements Serializable
{
    public int topic_id;  // 话题id
    public int page;  //页数
    public int per_page;  //每页的条目数量

    public void fromJson(final JSONObject jsonObject) throws JSONException
    {
        // Null input changes nothing, and each absent key reads as 0.
        if(null != jsonObject)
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
