/*
 * Holds the page number, category and page size for the homepage call, and converts them to and
 * from JSON under the same key names.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class InterestHomePageRequest implements Serializable{
    public int page; //页码
    public int category; //类型
    public int per_page;
    public void fromJson(JSONObject jsonObj) throws JSONException {
        if (jsonObj != null) {
            page = jsonObj.optInt("page");
            // No value is checked here. A missing "page", "category" or "per_page" key reads as 0,
            // and toJson writes whatever is held back unchanged.
            category = jsonObj.optInt("category");
            per_page = jsonObj.optInt("per_page");
        }
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("page",this.page);
        localItemObject.put("category",this.category);
        localItemObject.put("per_page",this.per_page);
        return localItemObject;
    }


}
