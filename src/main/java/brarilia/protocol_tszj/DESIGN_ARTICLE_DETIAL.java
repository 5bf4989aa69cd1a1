/*
 * Holds the full record of a design article. It covers text, image, share link, author fields,
 * three counters and three on/off flags. fromJson and toJson cover the same fifteen keys. The key
 * names mix camelCase (imgUrl, discussCount, praiseCount, favoriteCount) with snake_case
 * (article_id, design_id, user_name, share_url), and they have to match the server exactly.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/***
 *
 * Discription:设计文章类
 */
public class DESIGN_ARTICLE_DETIAL implements Serializable {

    public String title;
    public String content;
    public int discussCount;
    public String sjs_content;
    public int article_id;
    public String imgUrl;
    public int praiseCount;
    /**
     * Like praise and interest below, this is stored as a boolean but travels as an int.
     */
    public boolean favorite;

    //设计师ID
    public int design_id;
    //设计师名称
    public String user_name;
    //设计师头像
    public String headimgurl;

    //分享链接
    public String share_url;

    public int favoriteCount;

    public boolean praise;
    public boolean interest;

    /**
     * A null argument leaves every field unchanged. Otherwise absent ints become 0 and absent
     * strings become empty strings.
     */
    public void fromJson(JSONObject oJSONObject) throws JSONException {
        if (oJSONObject != null) {
            imgUrl = oJSONObject.optString("imgUrl");

            // The three flags are read as ints first, because the JSON carries numbers rather than
            // booleans.
            int _praise = oJSONObject.optInt("praise");
            int _favorite = oJSONObject.optInt("favorite");
            int _interest = oJSONObject.optInt("interest");

            // Any non-zero value counts as set. For example, praise 2 gives true, and a missing
            // favorite gives false.
            praise = _praise == 0 ? false : true;
            favorite = _favorite == 0 ? false : true;
            interest = _interest == 0 ? false : true;

            user_name = oJSONObject.optString("user_name");

            headimgurl = oJSONObject.optString("headimgurl");

            title = oJSONObject.optString("title");

            content = oJSONObject.optString("content");

            sjs_content = oJSONObject.optString("sjs_content");

            design_id = oJSONObject.optInt("design_id");

            article_id = oJSONObject.optInt("article_id");

            discussCount = oJSONObject.optInt("discussCount");

            praiseCount = oJSONObject.optInt("praiseCount");

            favoriteCount = oJSONObject.optInt("favoriteCount");

            share_url = oJSONObject.optString("share_url");
        }
    }

    /**
     * Counters are always written, flags go out as 1 or 0, and put omits any null string.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("title", title);
        localItemObject.put("content", content);
        localItemObject.put("discussCount", discussCount);
        localItemObject.put("sjs_content", sjs_content);

        localItemObject.put("article_id", article_id);
        localItemObject.put("imgUrl", imgUrl);
        localItemObject.put("praiseCount", praiseCount);

        localItemObject.put("favoriteCount", favoriteCount);
        localItemObject.put("praise", praise ? 1 : 0);
        localItemObject.put("favorite", favorite ? 1 : 0);
        localItemObject.put("interest", interest ? 1 : 0);

        localItemObject.put("headimgurl", headimgurl);
        localItemObject.put("design_id", design_id);
        localItemObject.put("user_name", user_name);
        localItemObject.put("share_url", share_url);
        return localItemObject;
    }
}
