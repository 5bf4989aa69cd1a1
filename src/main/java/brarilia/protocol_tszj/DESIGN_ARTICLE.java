/*
 * Holds the summary of one design article: ids, title, image, author name and avatar, plus an
 * interest flag. fromJson and toJson map each field to a JSON key with the same name. The one
 * exception to a plain copy is interest, which travels as an integer but is stored as a boolean.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/***
 *
 * Discription:设计文章
 */
public class DESIGN_ARTICLE implements Serializable {
    public int article_id;
    public String title;
    public String imgUrl;

    /**
     * Kept as a boolean here, but read and written as an int 0 or 1.
     */
    public boolean interest;
    public int design_id;
    public String user_name;
    public String headimgurl;

    /**
     * Missing ints become 0 and missing strings become empty strings. For interest, any non-zero
     * value is true, so 3 becomes true.
     */
    public void fromJson(JSONObject oJSONObject) throws JSONException {
        if (oJSONObject != null) {
            article_id = oJSONObject.optInt("article_id");
            title = oJSONObject.optString("title");
            imgUrl = oJSONObject.optString("imgUrl");
            design_id = oJSONObject.optInt("design_id");
            user_name = oJSONObject.optString("user_name");
            headimgurl = oJSONObject.optString("headimgurl");
            interest = oJSONObject.optInt("interest") == 0 ? false : true;
        }
    }

    /**
     * interest is written as 1 or 0, so the 3 in the earlier example comes back as 1; null strings
     * are left out by put.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("article_id", article_id);
        localItemObject.put("title", title);
        localItemObject.put("imgUrl", imgUrl);
        localItemObject.put("design_id", design_id);
        localItemObject.put("user_name", user_name);
        localItemObject.put("headimgurl", headimgurl);
        localItemObject.put("interest", interest ? 1 : 0);
        return localItemObject;
    }
}
