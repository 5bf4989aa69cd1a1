/*
 * Holds the outcome of reporting an article. fromJson reads error_code, error_info and the result
 * flag from the server object, and toJson writes the same three keys back.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报的结果
 */
public class ArticleReportResponse implements Serializable {
    public int error_code = 0;// 错误码
    public String error_info;// 错误消息
    public boolean mIsSuccess = false; //是否成功

    public void fromJson(JSONObject jsonObj) throws JSONException {
        if (jsonObj != null) {
            error_code = jsonObj.optInt("error_code");
            error_info = jsonObj.optString("error_info");
            // Reads "result" like FavoriteArticleResponse. Any nonzero value counts as success.
            mIsSuccess = jsonObj.optInt("result") == 0 ? false : true;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("error_code", error_code);
        localItemObject.put("error_info", error_info);
        // Success is written as 1, so a server result of 2 is read as true and comes back out as
        // 1.
        localItemObject.put("result", this.mIsSuccess == false ? 0 : 1);
        return localItemObject;
    }
}
