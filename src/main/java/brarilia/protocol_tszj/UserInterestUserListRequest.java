/*
 * Holds the user id and paging values for a followed-users list query. It converts them to and
 * from a flat JSON object with matching keys.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

//获取用户关注用户列表
public class UserInterestUserListRequest implements Serializable {

    public int user_id;          //用户id
    public int page;             //第几页
    public int per_page;         //一页多少条数据

    /**
     * A null argument leaves all three fields as they were, and an absent key yields 0.
     */
    public void fromJson(JSONObject localJSONObject)
            throws JSONException {
        if (localJSONObject != null) {
            user_id = localJSONObject.optInt("user_id");
            page = localJSONObject.optInt("page");
            per_page = localJSONObject.optInt("per_page");
        }
    }

    /**
     * Produces exactly three integer keys, each written even when its value is 0.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("user_id", user_id);
        localItemObject.put("page", page);
        localItemObject.put("per_page", per_page);
        return localItemObject;
    }
}
