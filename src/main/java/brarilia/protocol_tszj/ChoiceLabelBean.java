package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One article label offered by ChoiceLableActivity; id goes back as the int extra "labelId".
 */
public class ChoiceLabelBean implements Serializable {
    // 标签id
    public int id;
    // 标签名称
    public String label_name;

    public void fromJson(JSONObject localJson) throws JSONException {
        if (localJson != null) {
            id = localJson.optInt("id");
            label_name = localJson.optString("label_name");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("id", id);
        localItemObject.put("label_name", label_name);
        return localItemObject;
    }
}
