/*
 * Balance reply holding a rule string and an integer score; fromJson falls back to the empty
 * string and 0 for missing keys, and toJson writes both keys back.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MineBalanceTotalResponse implements Serializable { //获取用户剩余智慧钻数
    public String                           rule;
    public int                             score;

    public void fromJson(JSONObject localJson) throws JSONException {
        if (localJson != null) {
            rule = localJson.optString("rule");
            score = localJson.optInt("score");

        }
    }

    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();

        localItemObject.put("rule", rule);
        localItemObject.put("score", score);

        return localItemObject;
    }
}
