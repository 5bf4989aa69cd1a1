/*
 * Holds a user's profile page data: identity, avatar, nickname, signature, and counters for
 * follows, fans, points, subscriptions, articles and favorites. fromJson reads each key with a
 * default, and toJson writes the same ten keys back.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class USER_HOMEPAGE implements Serializable {
    /*
    user_id	INT	

    img	STRING	

    nickname	STRING	

    idiograph	STRING	签名

    interest_count	INT	关注数量

    fans_count	INT	粉丝数量

    pay_points	INT	

    subscription_count	INT	

    article_count	INT	

    favorite_count	INT	

    */
    public int user_id;
    public String img;
    public String nickname;
    public String idiograph;
    public int interest_count;
    public int fans_count;
    public int pay_points;
    public int subscription_count;
    public int article_count;
    public int favorite_count;

    /**
     * Does nothing for a null object. Otherwise each counter missing from the input becomes 0,
     * overwriting any earlier value, and each missing text becomes a non-null string.
     */
    public void fromJson (JSONObject itemObject) throws JSONException {
        if (itemObject != null) {
            // Extract value.
            user_id = itemObject.optInt("user_id");
            img = itemObject.optString("img");
            nickname = itemObject.optString("nickname");
            idiograph = itemObject.optString("idiograph");
            interest_count = itemObject.optInt("interest_count");
            fans_count = itemObject.optInt("fans_count");
            pay_points = itemObject.optInt("pay_points");
            subscription_count = itemObject.optInt("subscription_count");
            article_count = itemObject.optInt("article_count");
            favorite_count = itemObject.optInt("favorite_count");
        }
    }

    /**
     * Writes the same ten keys that fromJson reads, so non-null values survive a round trip; a
     * null text field is left out of the output.
     */
    public JSONObject toJson () throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("user_id", user_id);
        localItemObject.put("img", img);
        localItemObject.put("nickname", nickname);
        localItemObject.put("interest_count", interest_count);
        localItemObject.put("fans_count", fans_count);
        localItemObject.put("pay_points", pay_points);
        localItemObject.put("subscription_count", subscription_count);
        localItemObject.put("article_count", article_count);
        localItemObject.put("favorite_count", favorite_count);
        // Placed after the counters, unlike its place in fromJson; fromJson looks keys up by name,
        // so this order does not affect reading the output back.
        localItemObject.put("idiograph", idiograph);
        return localItemObject;
    }

}
