/*
 * Parses the list reply into article, friend-article, dynamic-info and paging objects, each built
 * through its own fromJson. toJson writes them back under the same keys.
 */
package brarilia.protocol_tszj.window;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brarilia.protocol.PAGED;
import brarilia.protocol_tszj.FRIEND_INTEREST_ARTICLE;
import brarilia.protocol_tszj.INTEREST_ARTICLE;
import brarilia.protocol_tszj.INTEREST_DYNC_INFO;

public class MengChongWindowResponse implements Serializable{


    public ArrayList<INTEREST_ARTICLE> articles = new ArrayList<>();
    public FRIEND_INTEREST_ARTICLE friend_interest_article;
    public ArrayList<INTEREST_DYNC_INFO> interest_dync_info = new ArrayList<>();
    public PAGED paged;

    /**
     * Appends to the existing lists without clearing them, so a second call on the same instance
     * doubles the items.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject != null){
            JSONArray subItemArray = jsonObject.optJSONArray("articles");
            if(subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // Throws JSONException if an element of the array is not an object, which ends
                    // parsing partway.
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    INTEREST_ARTICLE subItem = new INTEREST_ARTICLE();
                    subItem.fromJson(subItemObject);
                    articles.add(subItem);
                }
            }
            JSONObject fiaObj = jsonObject.optJSONObject("friend_interest_article");
            // Only replaced when the key is present; otherwise the earlier value, or null,
            // remains.
            if(fiaObj != null){
                friend_interest_article = new FRIEND_INTEREST_ARTICLE();
                friend_interest_article.fromJson(fiaObj);
            }
            subItemArray = jsonObject.optJSONArray("interest_dync_info");
            if(subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    INTEREST_DYNC_INFO subItem = new INTEREST_DYNC_INFO();
                    subItem.fromJson(subItemObject);
                    interest_dync_info.add(subItem);
                }
            }
            // paged is always replaced with a new object, even when the reply has no "paged" key,
            // in which case a null is passed to PAGED.fromJson.
            PAGED paged = new PAGED();
            paged.fromJson(jsonObject.optJSONObject("paged"));
            this.paged = paged;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();
        // Both arrays are always written, as [] when empty, while friend_interest_article and
        // paged are left out when null.
        for(int i = 0; i < articles.size(); i ++){
            INTEREST_ARTICLE itemData = articles.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("articles", itemJSONArray);

        if(friend_interest_article != null)
            localItemObject.put("friend_interest_article", friend_interest_article.toJson());

        itemJSONArray = new JSONArray();
        for(int i = 0; i < interest_dync_info.size(); i ++){
            INTEREST_DYNC_INFO itemData = interest_dync_info.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("interest_dync_info", itemJSONArray);

        if(paged != null)
            localItemObject.put("paged", paged.toJson());

        return localItemObject;
    }

}
