/*
 * Serializable record of one task: id, time, name, responsible person, state and info, all as
 * strings. It is parsed from JSON and written back under the same keys. TencentTaskModel exposes a
 * list of these through the response's data.tasks.
 */
package module.tencent.protocol.task;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TASK implements Serializable {
    public String task_id;//任务ID
    public String task_time;//任务执行时间
    public String task_name;//任务名称
    public String task_patron;//任务负责人
    public String task_state;//任务状态
    public String task_info;//任务信息

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // Five fields go through the helper Utils.getString, while task_info alone uses
            // optString, which returns an empty string when the key is absent.
            task_id = Utils.getString(jsonObject, "task_id");
            task_time = Utils.getString(jsonObject, "task_time");
            task_name = Utils.getString(jsonObject, "task_name");
            task_patron = Utils.getString(jsonObject, "task_patron");
            task_state = Utils.getString(jsonObject, "task_state");
            task_info = jsonObject.optString("task_info");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // put with a null value removes the key, so unset fields are left out of the output.
        localItemObject.put("task_id", task_id);
        localItemObject.put("task_time", task_time);
        localItemObject.put("task_name", task_name);
        localItemObject.put("task_patron", task_patron);
        localItemObject.put("task_state", task_state);
        localItemObject.put("task_info", task_info);
        return localItemObject;
    }
}
