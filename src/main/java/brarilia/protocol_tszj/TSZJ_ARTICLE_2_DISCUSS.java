/*
 * Represents a second-level reply under an article comment, with id, text, image, author and time,
 * converted to and from a flat JSON object.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TSZJ_ARTICLE_2_DISCUSS implements Serializable {
    /*
    id	INT	

    content	STRING	

    img_url	STRING	

    user_nick	STRING	

    user_id	INT	

    time	STRING	

    */
    public int id;
    public String content;
    public String img_url;
    public String user_nick;
    public int user_id;
    public String time;

    /**
     * A null object leaves all fields as they were; otherwise absent ids become 0 and absent texts
     * become non-null strings.
     */
    public void fromJson (JSONObject itemObject) throws JSONException {
        if (itemObject != null) {
            // Extract value.
            id = itemObject.optInt("id");
            content = itemObject.optString("content");
            img_url = itemObject.optString("img_url");
            user_nick = itemObject.optString("user_nick");
            user_id = itemObject.optInt("user_id");
            time = itemObject.optString("time");
        }
    }

    /**
     * Writes the six keys it reads, and a null string field is omitted rather than written as
     * null.
     */
    public JSONObject toJson () throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("id", id);
        localItemObject.put("content", content);
        localItemObject.put("img_url", img_url);
        localItemObject.put("user_nick", user_nick);
        localItemObject.put("user_id", user_id);
        localItemObject.put("time", time);
        return localItemObject;
    }

}
