/*
 * Holds the topic id for the topic-detail call and converts it to and from a JSONObject with one
 * key.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendTopicDetailRequest implements Serializable {
    /*
    topic_id	int	主题id

    */
    public int topic_id;

    /**
     * A null object changes nothing, while a missing or non-numeric topic_id becomes 0 through
     * optInt.
     */
    public void fromJson (JSONObject itemObject) throws JSONException {
        if (itemObject != null) {
            // Extract value.
            topic_id = itemObject.optInt("topic_id");
        }
    }

    public JSONObject toJson () throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("topic_id", topic_id);
        return localItemObject;
    }

}
