/*
 * Parses the task list reply into error code and info strings, a TASK_DATA payload and PAGED
 * paging info, and can write them back to JSON. fromJson always builds new data and paged objects,
 * even when those keys are absent. A completed parse therefore leaves neither field null.
 */
package module.tencent.protocol.task;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.protocol.PAGED;

public class TencentTaskResponse implements Serializable {
    public String error_code;
    public String error_info;
    public TASK_DATA data;
    public PAGED paged;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            error_code = Utils.getString(jsonObject, "error_code");
            error_info = Utils.getString(jsonObject, "error_info");
            TASK_DATA data = new TASK_DATA();
            PAGED paged = new PAGED();
            // optJSONObject returns null for a missing or non-object key, and the nested fromJson
            // is then given that null.
            data.fromJson(jsonObject.optJSONObject("data"));
            paged.fromJson(jsonObject.optJSONObject("paged"));
            // The fields are assigned only after both nested parses finish, so a JSONException
            // leaves the earlier data and paged in place.
            this.data = data;
            this.paged = paged;
        }
    }

    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();
        localItemObject.put("error_code", error_code);
        localItemObject.put("error_info", error_info);

        // These null checks cover a response object that was never parsed.
        if (data != null) {
            localItemObject.put("data", data.toJson());
        }
        if (paged != null) {
            localItemObject.put("paged", paged.toJson());
        }
        return localItemObject;
    }
}
