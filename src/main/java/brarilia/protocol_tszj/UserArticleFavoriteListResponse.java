/*
 * Holds one page of favorite articles plus its paging data. fromJson fills the list from the
 * "articles" array and builds a PAGED from "paged". toJson writes the list back and adds "paged"
 * only when it is set.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brarilia.protocol.PAGED;

//收藏文章
public class UserArticleFavoriteListResponse implements Serializable {

    public ArrayList<FAVORITE_ARTICLE> articles = new ArrayList<>();    //	各项文章信息 FAVORITE_ARTICLE

    public PAGED paged;        //	分页信息 PAGED

    /**
     * Items are appended to articles rather than replacing them, so calling this twice on one
     * instance duplicates entries.
     */
    public void fromJson(JSONObject localJSONObject) throws JSONException {
        if (localJSONObject != null) {

            {
                // A PAGED is created even when "paged" is absent, and its fromJson then receives
                // whatever optJSONObject returned, possibly null.
                PAGED subItem = new PAGED();
                JSONObject subItemObject = localJSONObject.optJSONObject("paged");
                subItem.fromJson(subItemObject);
                paged = subItem;
            }

            JSONArray subItemArray = localJSONObject.optJSONArray("articles");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // getJSONObject throws JSONException for a non-object element, which stops the
                    // loop with the earlier items already added.
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    FAVORITE_ARTICLE subItem = new FAVORITE_ARTICLE();
                    subItem.fromJson(subItemObject);
                    articles.add(subItem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // An empty list still yields an empty "articles" array rather than omitting the key.
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < articles.size(); i++) {
            FAVORITE_ARTICLE itemData = articles.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("articles", itemJSONArray);

        if (paged != null) {
            JSONObject subItemObject = paged.toJson();
            localItemObject.put("paged", subItemObject);
        }

        return localItemObject;
    }
}
