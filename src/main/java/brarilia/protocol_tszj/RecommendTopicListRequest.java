/*
 * Carries the paging input for the recommended-topic list and maps page and per_page to and from
 * JSON.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendTopicListRequest implements Serializable {
    /*
    page	INT	

    per_page	INT	

    */
    public int page;
    public int per_page;

    /**
     * Ignores a null object; otherwise each absent key sets its field to 0 through optInt, so an
     * earlier value is overwritten rather than kept.
     */
    public void fromJson (JSONObject itemObject) throws JSONException {
        if (itemObject != null) {
            // Extract value.
            page = itemObject.optInt("page");
            per_page = itemObject.optInt("per_page");
        }
    }

    public JSONObject toJson () throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("page", page);
        localItemObject.put("per_page", per_page);
        return localItemObject;
    }

}
