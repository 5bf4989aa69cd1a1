/*
 * Carries the search hot-word reply: an error code, an error message and a list of plain strings.
 * fromJson reads them and toJson writes them back under the same JSON keys.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索热词
 */
public class SearchHotwordResponse implements Serializable {
    public int error_code = 0;// 错误码
    public String error_info;// 错误消息
    public ArrayList<String> hotwords = new ArrayList<>();

    /**
     * Entries are appended to hotwords, so parsing twice into one instance keeps the earlier ones.
     */
    public void fromJson(JSONObject localJson) throws JSONException {
        if (localJson != null) {
            // optInt and optString give 0 and an empty string for missing keys, so an absent
            // error_info reads back as empty, not null.
            error_code = localJson.optInt("error_code");
            error_info = localJson.optString("error_info");
            JSONArray itemJSONArray = localJson.optJSONArray("hotwords");
            if (itemJSONArray != null) {
                for (int i = 0; i < itemJSONArray.length(); i++) {
                    // Element order is kept, so toJson writes the words back in the order they
                    // were received.
                    hotwords.add(itemJSONArray.getString(i));
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("error_code", error_code);
        localItemObject.put("error_info", error_info);
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < hotwords.size(); i++) {
            itemJSONArray.put(hotwords.get(i));
        }
        // The array is always written, and is empty when there are no hot words, so the key is
        // never absent from the output.
        localItemObject.put("hotwords", itemJSONArray);
        return localItemObject;
    }
}
