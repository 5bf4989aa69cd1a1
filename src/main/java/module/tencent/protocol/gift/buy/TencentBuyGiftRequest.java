/*
 * Holds the goods id, goods type and room id of a purchase, mapped to and from JSON under keys
 * that match the field names.
 */
package module.tencent.protocol.gift.buy;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentBuyGiftRequest {
    public String goods_type;
    public int room_id;
    public String goods_id;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            goods_type = jsonObject.optString("goods_type");
            room_id = jsonObject.optInt("room_id");
            goods_id = jsonObject.optString("goods_id");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // A null goods_id or goods_type is removed by put, so that field is missing from the
        // posted form; room_id is sent as 0 when not set.
        localItemObject.put("goods_id", goods_id);
        localItemObject.put("room_id", room_id);
        localItemObject.put("goods_type", goods_type);
        return localItemObject;
    }

}
