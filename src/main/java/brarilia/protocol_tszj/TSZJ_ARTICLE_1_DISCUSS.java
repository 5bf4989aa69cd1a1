/*
 * Represents one top-level comment on an article, with its author, an optional reply target,
 * praise state and a list of second-level replies. fromJson fills the scalar fields and then
 * builds one TSZJ_ARTICLE_2_DISCUSS per array element. toJson writes the same keys back and
 * serializes the replies through their own toJson.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TSZJ_ARTICLE_1_DISCUSS implements Serializable {
    /*
    reply_user_id	INT	

    reply_user_nick	STRING	

    reply_user_img	STRING	

    reply_content	STRING	

    discussId	INT	

    content	STRING	

    userImg	STRING	

    nickName	STRING	

    user_id	INT	

    time	STRING	

    praise_total	INT	

    is_praise	BOOL	

    discuss_2	LINKED_LIST<TSZJ_ARTICLE_2_DISCUSS>	

    */
    public int reply_user_id;
    public String reply_user_nick;
    public String reply_user_img;
    public String reply_content;
    public int discussId;
    public String content;
    public String userImg;
    public String nickName;
    public int user_id;
    public String time;
    public int praise_total;
    public boolean is_praise;
    /**
     * Starts as an empty list rather than null, so toJson can iterate it without a check.
     */
    public ArrayList<TSZJ_ARTICLE_2_DISCUSS> discuss_2 = new ArrayList<TSZJ_ARTICLE_2_DISCUSS>();

    public void fromJson (JSONObject itemObject) throws JSONException {
        if (itemObject != null) {
            // Extract value.
            reply_user_id = itemObject.optInt("reply_user_id");
            reply_user_nick = itemObject.optString("reply_user_nick");
            reply_user_img = itemObject.optString("reply_user_img");
            reply_content = itemObject.optString("reply_content");
            discussId = itemObject.optInt("discussId");
            content = itemObject.optString("content");
            userImg = itemObject.optString("userImg");
            nickName = itemObject.optString("nickName");
            user_id = itemObject.optInt("user_id");
            time = itemObject.optString("time");
            praise_total = itemObject.optInt("praise_total");
            // Praise arrives as a number: 1 or any other nonzero value gives true, while 0 or a
            // missing key gives false.
            is_praise = itemObject.optInt("is_praise")!= 0;
            JSONArray subItemArray;
            subItemArray = itemObject.optJSONArray("discuss_2");
            // A missing discuss_2 array adds nothing. A present one is appended to the current
            // list, so a second parse into the same instance keeps the first set of replies.
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // getJSONObject throws on an element that is not an object, which stops the
                    // parse with the earlier replies already in the list.
                    JSONObject itemObjectData = subItemArray.getJSONObject(i);
                    TSZJ_ARTICLE_2_DISCUSS itemData = new TSZJ_ARTICLE_2_DISCUSS();
                    itemData.fromJson(itemObjectData);
                    discuss_2.add(itemData);
                }
            }
        }
    }

    public JSONObject toJson () throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray;
        localItemObject.put("reply_user_id", reply_user_id);
        localItemObject.put("reply_user_nick", reply_user_nick);
        localItemObject.put("reply_user_img", reply_user_img);
        localItemObject.put("reply_content", reply_content);
        localItemObject.put("discussId", discussId);
        localItemObject.put("content", content);
        localItemObject.put("userImg", userImg);
        localItemObject.put("nickName", nickName);
        localItemObject.put("user_id", user_id);
        localItemObject.put("time", time);
        localItemObject.put("praise_total", praise_total);
        // Writes the flag as 1 or 0 to match the numeric form read above.
        localItemObject.put("is_praise", is_praise?1:0);
        itemJSONArray = new JSONArray();
        for (int i = 0; i < discuss_2.size(); i++) {
            JSONObject itemJSONObject;
            TSZJ_ARTICLE_2_DISCUSS itemData;
            itemData = discuss_2.get(i);
            itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        // discuss_2 is always written, as an empty array when there are no replies, while null
        // string fields are left out by org.json.
        localItemObject.put("discuss_2", itemJSONArray);
        return localItemObject;
    }

}
