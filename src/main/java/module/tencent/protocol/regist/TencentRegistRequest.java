/*
 * Holds an account id and password and maps them to and from JSON under the keys id and pwd.
 */
package module.tencent.protocol.regist;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentRegistRequest {
    public String pwd;//  用户密码
    public String id;// 用户账号

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // optString gives an empty string for a missing key, so after parsing a non-null
            // object neither field is null.
            id = jsonObject.optString("id");
            pwd = jsonObject.optString("pwd");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // put with a null value removes the key, so an unset pwd or id is left out of the JSON.
        localItemObject.put("pwd", pwd);
        localItemObject.put("id", id);
        return localItemObject;
    }
}
