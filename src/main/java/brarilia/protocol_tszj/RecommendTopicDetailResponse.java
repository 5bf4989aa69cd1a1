/*
 * Wraps the topic detail returned by the topic-detail call and hands its parsing and output to
 * TOPIC_INFO_DETAIL.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendTopicDetailResponse implements Serializable {
    /*
    topic_detail 	object	首推专题详细

    */
    public TOPIC_INFO_DETAIL topic_detail;

    public void fromJson (JSONObject itemObject) throws JSONException {
        if (itemObject != null) {
            // Extract value.
            JSONObject subItemObject;
            TOPIC_INFO_DETAIL subItem;
            subItemObject = itemObject.optJSONObject("topic_detail");
            // Only a present object replaces topic_detail; when the key is absent the field keeps
            // what it held, which is null on a fresh instance.
            if (subItemObject != null) {
                subItem = new TOPIC_INFO_DETAIL();
                subItem.fromJson(subItemObject);
                topic_detail = subItem;
            }
        }
    }

    public JSONObject toJson () throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // A null topic_detail leaves the key out of the output rather than writing null.
        if (this.topic_detail != null) {
            localItemObject.put("topic_detail", topic_detail.toJson());
        }
        return localItemObject;
    }

}
