/*
 * Holds the paging fields page and per_page for the home-page list call and mirrors them to and
 * from JSON.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildrenHomeHomePageRequest implements Serializable {
    public int page;
    public int per_page;

    /**
     * Absent keys give 0 for either field, and a null argument leaves both unchanged.
     */
    public void fromJson(JSONObject oJSONObject) throws JSONException {
        if (oJSONObject != null) {
            page = oJSONObject.optInt("page");
            per_page = oJSONObject.optInt("per_page");
        }
    }

    /**
     * Both ints are always written, so an unset request sends page 0 and per_page 0.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("page", page);
        localItemObject.put("per_page", per_page);
        return localItemObject;
    }
}
