/*
 * Parses the coin-count reply into error fields and a DATA holding currency_num, and can write the
 * same shape back to JSON.
 */
package brarilia.coin;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * data.currency_num is the number of coins the user holds.
 */
public class MyCoinResponse implements Serializable {
    public String error_code;
    public String error_info;
    public DATA data = new DATA();

    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null reply leaves every field as it was.
        if (jsonObject != null) {
            error_code = Utils.getString(jsonObject, "error_code");
            error_info = Utils.getString(jsonObject, "error_info");
            // A fresh DATA replaces the old one, so a reply without a "data" object yields
            // currency_num 0 rather than the previous count.
            DATA data = new DATA();
            data.fromJson(jsonObject.optJSONObject("data"));
            this.data = data;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // org.json drops a key whose value is null, so a null error_code is left out instead of
        // written as null.
        localItemObject.put("error_code", error_code);
        localItemObject.put("error_info", error_info);
        if (data != null) {
            localItemObject.put("data", data.toJson());
        }
        return localItemObject;
    }

    public static class DATA implements Serializable {
        public int currency_num;// 萌币数

        public void fromJson(JSONObject jsonObject) throws JSONException {
            if (jsonObject != null) {
                // optInt gives 0 for a missing value and also parses a numeric string, e.g. "30"
                // gives 30.
                currency_num = jsonObject.optInt("currency_num");
            }
        }

        public JSONObject toJson() throws JSONException {
            JSONObject localItemObject = new JSONObject();
            localItemObject.put("currency_num", currency_num);
            return localItemObject;
        }
    }
}
