/*
 * Parses a goods search reply into paging data and a list of PRODUCT entries, delegating each
 * element to PAGED or PRODUCT, and rebuilds the same shape as JSON.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brarilia.protocol.PAGED;
import brarilia.protocol.PRODUCT;

public class SearchGoodsResponse implements Serializable {
    /*
    paged	PAGED	

    products	LINKED_LIST<PRODUCT>	

    */
    public PAGED paged;
    public ArrayList<PRODUCT> products = new ArrayList<PRODUCT>();

    public void fromJson (JSONObject itemObject) throws JSONException {
        if (itemObject != null) {
            // Extract value.
            JSONArray subItemArray;
            JSONObject subItemObject;
            PAGED subItem;
            // A PAGED is built and assigned even without a paged key, so paged is non-null after
            // parsing unless PAGED.fromJson throws.
            subItem = new PAGED();
            subItemObject = itemObject.optJSONObject("paged");
            subItem.fromJson(subItemObject);
            paged = subItem;
            subItemArray = itemObject.optJSONArray("products");
            // Entries are appended to the existing list, so a second parse into one instance keeps
            // the earlier products; a missing array adds nothing.
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // getJSONObject throws if an element is not an object, which stops the parse
                    // with earlier products already added.
                    JSONObject itemObjectData = subItemArray.getJSONObject(i);
                    PRODUCT itemData = new PRODUCT();
                    itemData.fromJson(itemObjectData);
                    products.add(itemData);
                }
            }
        }
    }

    public JSONObject toJson () throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray;
        if (this.paged != null) {
            localItemObject.put("paged", paged.toJson());
        }
        // The products array is always written, as an empty array for an empty list, while paged
        // is written only when set.
        itemJSONArray = new JSONArray();
        for (int i = 0; i < products.size(); i++) {
            JSONObject itemJSONObject;
            PRODUCT itemData;
            itemData = products.get(i);
            itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("products", itemJSONArray);
        return localItemObject;
    }

}
