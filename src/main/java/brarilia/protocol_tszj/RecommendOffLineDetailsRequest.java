/*
 * Carries the offline_id that selects which detail to fetch, converted to and from JSON under that
 * key. A missing key parses as 0.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendOffLineDetailsRequest implements Serializable
{
    public int offline_id;

    public void fromJson(final JSONObject jsonObject) throws JSONException
    {
        if(null != jsonObject)
        {
            offline_id = jsonObject.optInt("offline_id");
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();

        json.put("offline_id", offline_id);

        return json;
    }
}
