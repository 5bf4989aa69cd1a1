/*
 * Holds the parsed body of an interest home page reply: two lists of article and dynamic items,
 * one optional friend article block and a paging block. fromJson walks the reply in a fixed order
 * and builds each nested item through that item's own fromJson. toJson rebuilds the same shape
 * from the fields, so the two methods are meant to be used as a pair.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brarilia.protocol.PAGED;

public class InterestHomePageResponse implements Serializable {
    /**
     * The lists start empty and fromJson only appends to them, so parsing a second reply into the
     * same instance keeps the items of the first.
     */
    public ArrayList<INTEREST_ARTICLE> interest_article = new ArrayList<>();
    public FRIEND_INTEREST_ARTICLE friend_interest_article;
    public ArrayList<INTEREST_DYNC_INFO> interest_dync_info = new ArrayList<>();
    public PAGED paged;

    public void fromJson(JSONObject localJson) throws JSONException {
        if (localJson != null) {
            JSONArray itemJSONArray = null;
            itemJSONArray = localJson.optJSONArray("interest_article");
            if (itemJSONArray != null) {
                for (int i = 0; i < itemJSONArray.length(); i++) {
                    // getJSONObject throws JSONException when an element is not an object, which
                    // aborts the whole parse with the items read so far already added.
                    JSONObject itemJSONObject = itemJSONArray.getJSONObject(i);
                    INTEREST_ARTICLE item = new INTEREST_ARTICLE();
                    item.fromJson(itemJSONObject);
                    interest_article.add(item);
                }
            }
            // When the key is missing or is not an object, the field stays as it was (null on a
            // fresh instance), and toJson mirrors this by writing the key only when the field is
            // set.
            JSONObject object = localJson.optJSONObject("friend_interest_article");
            if(object != null){
                friend_interest_article = new FRIEND_INTEREST_ARTICLE();
                friend_interest_article.fromJson(object);
            }
            itemJSONArray = localJson.optJSONArray("interest_dync_info");
            if (itemJSONArray != null) {
                for (int i = 0; i < itemJSONArray.length(); i++) {
                    JSONObject itemJSONObject = itemJSONArray.getJSONObject(i);
                    INTEREST_DYNC_INFO item = new INTEREST_DYNC_INFO();
                    item.fromJson(itemJSONObject);
                    interest_dync_info.add(item);
                }
            }
            // A new PAGED is built on every call with a non-null reply, even when "paged" is
            // absent and optJSONObject hands it null.
            PAGED pagedTemp = new PAGED();
            pagedTemp.fromJson(localJson.optJSONObject("paged"));
            paged = pagedTemp;
        }
    }


    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();


        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < interest_article.size(); i++) {
            INTEREST_ARTICLE itemData = interest_article.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        // Both arrays are always written, as [] when a list is empty, while the two object keys
        // are skipped when their field is null.
        localItemObject.put("interest_article", itemJSONArray);
        if(friend_interest_article != null){
            localItemObject.put("friend_interest_article", friend_interest_article.toJson());
        }

        itemJSONArray = new JSONArray();
        for (int i = 0; i < interest_dync_info.size(); i++) {
            INTEREST_DYNC_INFO itemData = interest_dync_info.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("interest_dync_info", itemJSONArray);
        if(paged != null){
            localItemObject.put("paged", paged.toJson());
        }

        return localItemObject;
    }


}
