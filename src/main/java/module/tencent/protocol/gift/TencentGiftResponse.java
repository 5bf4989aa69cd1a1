/*
 * Parses a list reply into its error code, error text and entries, and serialises the same shape
 * back. fromJson reads each element of the list array as an object, parses it into a TENCENT_LIST
 * and appends it in array order. toJson writes every entry back through its own toJson into a new
 * array.
 */
package module.tencent.protocol.gift;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TencentGiftResponse implements Serializable {
    public String error_code;
    public String error_info;
    /**
     * Starts empty and is never cleared, so calling fromJson twice on one instance appends the
     * second array's entries after the first.
     */
    public ArrayList<TENCENT_LIST> list = new ArrayList<>();

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            error_code = Utils.getString(jsonObject, "error_code");
            error_info = Utils.getString(jsonObject, "error_info");
            // An absent or non-array list key leaves list unchanged. getJSONObject throws if an
            // element is not an object, ending the loop with earlier entries kept: an array of one
            // object and then the number 5 adds one entry and then throws.
            JSONArray subItemArray = jsonObject.optJSONArray("list");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // 获取每个JSONObject
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    TENCENT_LIST subItem = new TENCENT_LIST();
                    subItem.fromJson(subItemObject);
                    list.add(subItem);
                }
            }
        }
    }

    /**
     * Writes the items as an array under the "list" key, in list order.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("error_code", error_code);
        localItemObject.put("error_info", error_info);
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            TENCENT_LIST itemData = list.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }

        // An empty list still writes an empty array under this key.
        localItemObject.put("list", itemJSONArray);

        return localItemObject;
    }

}
