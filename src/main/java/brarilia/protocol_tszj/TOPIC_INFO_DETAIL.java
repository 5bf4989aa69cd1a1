package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One topic: the detail of sj/tszj.recommend.topic.details and the rows of the topic lists.
 */
public class TOPIC_INFO_DETAIL implements Serializable {
    // 话题id
    public int id;
    // 话题标题
    public String title;
    // 话题图片
    public String img;
    // 话题描述
    public String content;

    /**
     * A null argument leaves every field as it was. A missing id reads as 0.
     */
    public void fromJson(JSONObject localJson) throws JSONException {
        if (localJson != null) {
            id = localJson.optInt("id");
            title = localJson.optString("title");
            img = localJson.optString("img");
            content = localJson.optString("content");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("id", id);
        localItemObject.put("title", title);
        localItemObject.put("img", img);
        localItemObject.put("content", content);
        return localItemObject;
    }
}
