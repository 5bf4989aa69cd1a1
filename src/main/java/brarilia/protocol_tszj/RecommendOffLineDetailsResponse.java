/*
 * Wraps the nested "offline" JSON object and hands its parsing and output to
 * OFFLINE_EXPERIENCE_DETAIL.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendOffLineDetailsResponse implements Serializable
{
    public OFFLINE_EXPERIENCE_DETAIL offline;

    public void fromJson(final JSONObject jsonObject) throws JSONException
    {
        if(null != jsonObject)
        {
            JSONObject obj = jsonObject.optJSONObject("offline");
            // If "offline" is absent or not an object, the offline field keeps whatever it held
            // before.
            if (null != obj)
            {
                offline = new OFFLINE_EXPERIENCE_DETAIL();
                offline.fromJson(obj);
            }
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();

        // When offline is null, the "offline" key is left out.
        if (null != offline)
        {
            json.put("offline", offline.toJson());
        }

        return json;
    }
}
