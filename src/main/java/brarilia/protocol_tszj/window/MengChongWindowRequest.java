/*
 * Page and page size of the list request, read from and written to JSON under the keys "page" and
 * "per_page".
 */
package brarilia.protocol_tszj.window;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MengChongWindowRequest implements Serializable {

    public int page;
    public int per_page;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject != null) {
            // optInt yields 0 for a missing or non-numeric key, and a null object leaves both
            // fields unchanged.
            page = jsonObject.optInt("page");
            per_page = jsonObject.optInt("per_page");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("page", page);
        localItemObject.put("per_page", per_page);
        return localItemObject;
    }

}
