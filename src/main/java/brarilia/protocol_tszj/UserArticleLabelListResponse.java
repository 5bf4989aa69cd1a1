/*
 * Holds the article label list reply: an error code, an error message and a list of
 * ChoiceLabelBean entries. Each entry is parsed from, and serialized to, its own JSON object under
 * the lables key.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章标签列表；键名 lables 与 UserArticleLabelListModel 的字段相同
 */
public class UserArticleLabelListResponse implements Serializable {
    public int error_code = 0;// 错误码
    public String error_info;// 错误消息
    public ArrayList<ChoiceLabelBean> lables = new ArrayList<>();

    /**
     * Entries are appended to lables, so parsing twice into one instance keeps the earlier ones.
     */
    public void fromJson(JSONObject localJson) throws JSONException {
        if (localJson != null) {
            error_code = localJson.optInt("error_code");
            error_info = localJson.optString("error_info");
            JSONArray itemJSONArray = localJson.optJSONArray("lables");
            if (itemJSONArray != null) {
                for (int i = 0; i < itemJSONArray.length(); i++) {
                    // getJSONObject throws JSONException when an element is not an object, which
                    // ends the parse with the labels read before it already added.
                    JSONObject itemJSONObject = itemJSONArray.getJSONObject(i);
                    ChoiceLabelBean item = new ChoiceLabelBean();
                    item.fromJson(itemJSONObject);
                    lables.add(item);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("error_code", error_code);
        localItemObject.put("error_info", error_info);
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < lables.size(); i++) {
            // Each label writes its own object through ChoiceLabelBean.toJson, mirroring fromJson;
            // an empty list still yields an empty array.
            itemJSONArray.put(lables.get(i).toJson());
        }
        localItemObject.put("lables", itemJSONArray);
        return localItemObject;
    }
}
