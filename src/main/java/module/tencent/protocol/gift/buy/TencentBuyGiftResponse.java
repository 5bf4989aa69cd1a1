/*
 * Carries a purchase reply's error code and error text, read from and written back to JSON under
 * the same keys.
 */
package module.tencent.protocol.gift.buy;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentBuyGiftResponse implements Serializable {
    public String error_code;
    public String error_info;

    /**
     * A null object leaves both fields as they were; a missing key is handled by Utils.getString.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            error_code = Utils.getString(jsonObject, "error_code");
            error_info = Utils.getString(jsonObject, "error_info");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("error_code", error_code);
        localItemObject.put("error_info", error_info);
        return localItemObject;
    }
}
