package module.tencent.protocol.task;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "data" object of the task list reply. tasks starts empty, so TencentTaskModel can hand it on
 * even when the key is absent.
 */
public class TASK_DATA implements Serializable {
    public ArrayList<TASK> tasks = new ArrayList<>();//任务列表

    /**
     * Null input leaves tasks as it was. Entries are appended, so parsing twice into one instance
     * keeps the earlier ones.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            JSONArray jsonArray = jsonObject.optJSONArray("tasks");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    TASK task = new TASK();
                    task.fromJson(jsonArray.getJSONObject(i));
                    tasks.add(task);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < tasks.size(); i++) {
            jsonArray.put(tasks.get(i).toJson());
        }
        localItemObject.put("tasks", jsonArray);
        return localItemObject;
    }
}
