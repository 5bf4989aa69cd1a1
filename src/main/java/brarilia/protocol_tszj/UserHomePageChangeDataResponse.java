/*
 * Reduces the reply of the profile-edit call to a single success flag, read from and written back
 * to the "result" key.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

//修改用户个人数据返回
public class UserHomePageChangeDataResponse implements Serializable {

    public boolean mIsSuccess = false;    //	修改是否成功

    public void fromJson(JSONObject localJSONObject) throws JSONException {
        if (localJSONObject != null) {
            // Any nonzero result, for example 1 or -1, counts as success, while a missing key
            // reads as 0 and gives false.
            mIsSuccess = (localJSONObject.optInt("result") != 0);
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // The flag collapses to 1 or 0, so a received -1 round-trips as 1.
        localItemObject.put("result", mIsSuccess ? 1 : 0);
        return localItemObject;
    }
}
