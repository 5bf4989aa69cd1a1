/*
 * Wraps a user's home-page data and maps it to and from a JSON object under the "homepage" key.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserHomePageResponse implements Serializable {

    public USER_HOMEPAGE homepage;    //	用户个人主页信息

    /**
     * homepage keeps its previous value, null on a new instance, when the key is absent or not an
     * object, so readers must null-check it.
     */
    public void fromJson(JSONObject localJSONObject) throws JSONException {
        if (localJSONObject != null) {
            JSONObject fiaObj = localJSONObject.optJSONObject("homepage");
            if (fiaObj != null) {
                homepage = new USER_HOMEPAGE();
                homepage.fromJson(fiaObj);
            }
        }
    }

    /**
     * With homepage unset this returns an empty object instead of writing a null entry.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        if (homepage != null) {
            localItemObject.put("homepage", homepage.toJson());
        }
        return localItemObject;
    }

}
