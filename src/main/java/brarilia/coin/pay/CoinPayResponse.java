/*
 * Parses the coin-order reply into error fields plus a DATA that holds the created ORDER, and
 * toJson writes the same nesting back. fromJson works top-down, and each level builds a fresh
 * child from its own sub-object.
 */
package brarilia.coin.pay;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * data.order is the coin order that was created, unpaid.
 */
public class CoinPayResponse implements Serializable {
    public String error_code;
    public String error_info;
    public DATA data = new DATA();

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            error_code = Utils.getString(jsonObject, "error_code");
            error_info = Utils.getString(jsonObject, "error_info");
            // Replacing data with a fresh DATA means a reply without "data" leaves order.id at 0,
            // not an earlier order's id.
            DATA data = new DATA();
            data.fromJson(jsonObject.optJSONObject("data"));
            this.data = data;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // org.json drops a key whose value is null, so a null error_code or error_info is left out
        // of the output.
        localItemObject.put("error_code", error_code);
        localItemObject.put("error_info", error_info);
        if (data != null) {
            localItemObject.put("data", data.toJson());
        }
        return localItemObject;
    }

    public static class DATA implements Serializable {
        public ORDER order = new ORDER();

        public void fromJson(JSONObject jsonObject) throws JSONException {
            if (jsonObject != null) {
                // Likewise, a missing "order" object gives a fresh ORDER whose id is 0.
                ORDER order = new ORDER();
                order.fromJson(jsonObject.optJSONObject("order"));
                this.order = order;
            }
        }

        public JSONObject toJson() throws JSONException {
            JSONObject localItemObject = new JSONObject();
            if (order != null) {
                localItemObject.put("order", order.toJson());
            }
            return localItemObject;
        }

        /**
         * The coin order; its id is what EcPaymentPayApi pays.
         */
        public static class ORDER implements Serializable {
            public int id;// 订单ID

            public void fromJson(JSONObject jsonObject) throws JSONException {
                if (jsonObject != null) {
                    // optInt returns 0 for a missing or non-numeric id and parses a numeric string
                    // such as "57" to 57.
                    id = jsonObject.optInt("id");
                }
            }

            public JSONObject toJson() throws JSONException {
                JSONObject localItemObject = new JSONObject();
                localItemObject.put("id", id);
                return localItemObject;
            }
        }
    }
}
