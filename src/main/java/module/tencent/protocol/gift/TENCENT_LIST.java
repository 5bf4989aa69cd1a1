/*
 * Holds one entry of a list reply: id, name, image, an integer price, a target type, a pay flag
 * and an info text, mapped to and from JSON under keys that match the field names.
 */
package module.tencent.protocol.gift;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TENCENT_LIST implements Serializable {
    /**
     * Client-side selection state only: neither fromJson nor toJson reads or writes it, so every
     * parsed entry starts unselected.
     */
    public boolean isSelected=false;
    public String id;
    public String name;
    public String image;
    public int price;
    public String target_type;
    public String is_pay;
    public String info;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            id = Utils.getString(jsonObject, "id");
            name = Utils.getString(jsonObject, "name");
            image = Utils.getString(jsonObject, "image");
            // optInt gives 0 when price is absent or not numeric, and optString gives an empty
            // string for an absent is_pay or info, unlike the fields read through Utils.getString.
            price = jsonObject.optInt("price");
            target_type = Utils.getString(jsonObject, "target_type");
            is_pay = jsonObject.optString("is_pay");
            info = jsonObject.optString("info");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("id", id);
        localItemObject.put("name", name);
        localItemObject.put("image", image);
        localItemObject.put("price", price);
        localItemObject.put("target_type", target_type);
        localItemObject.put("is_pay", is_pay);
        localItemObject.put("info", info);
        return localItemObject;
    }
}
