/*
 * Holds the search keyword and the page and page-size values for a goods search, converting them
 * to and from JSON.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchGoodsRequest implements Serializable {
    /*
    keyword	STRING	搜索关键字

    page	INT	

    per_page	INT	

    */
    public String keyword;
    public int page;
    public int per_page;

    /**
     * A null object leaves all three fields as they were; otherwise missing numbers read as 0 and
     * a missing keyword reads as a non-null string.
     */
    public void fromJson (JSONObject itemObject) throws JSONException {
        if (itemObject != null) {
            // Extract value.
            keyword = itemObject.optString("keyword");
            page = itemObject.optInt("page");
            per_page = itemObject.optInt("per_page");
        }
    }

    public JSONObject toJson () throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // If keyword is null, org.json drops the key, so the output then carries only page and
        // per_page.
        localItemObject.put("keyword", keyword);
        localItemObject.put("page", page);
        localItemObject.put("per_page", per_page);
        return localItemObject;
    }

}
