package brarilia.protocol_tszj;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brarilia.protocol.PAGED;

/**
 * 搜索到的用户列表
 */
public class SearchUserResponse implements Serializable {
    public int error_code = 0;// 错误码
    public String error_info;// 错误消息
    public ArrayList<INTEREST_USER_INFO> users = new ArrayList<>();
    public PAGED paged;

    /**
     * Entries are appended to users, so parsing twice into one instance keeps the earlier ones.
     * paged is always replaced with a new PAGED, even when the key is absent.
     */
    public void fromJson(JSONObject localJson) throws JSONException {
        if (localJson != null) {
            error_code = localJson.optInt("error_code");
            error_info = localJson.optString("error_info");
            JSONArray itemJSONArray = localJson.optJSONArray("users");
            if (itemJSONArray != null) {
                for (int i = 0; i < itemJSONArray.length(); i++) {
                    JSONObject itemJSONObject = itemJSONArray.getJSONObject(i);
                    INTEREST_USER_INFO item = new INTEREST_USER_INFO();
                    item.fromJson(itemJSONObject);
                    users.add(item);
                }
            }
            PAGED pagedTemp = new PAGED();
            pagedTemp.fromJson(localJson.optJSONObject("paged"));
            paged = pagedTemp;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("error_code", error_code);
        localItemObject.put("error_info", error_info);
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < users.size(); i++) {
            itemJSONArray.put(users.get(i).toJson());
        }
        localItemObject.put("users", itemJSONArray);
        if (paged != null) {
            localItemObject.put("paged", paged.toJson());
        }
        return localItemObject;
    }
}
