/*
 * Page number and page size for the recommended topic list, converted to and from JSON under the
 * same names.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendAllTopicsRequest implements Serializable {
    public int page;
    public int per_page;

    public void fromJson(final JSONObject jsonObject) throws JSONException
    {
        if(null != jsonObject)
        {
            // Absent keys read as 0, so an empty, non-null object resets both fields.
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
