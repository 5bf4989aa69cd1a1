/*
 * Turns an article-list reply into ARTICLE objects through ARTICLE.fromJson, and back through
 * ARTICLE.toJson, keeping the reply's order.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcArticleListResponse implements Serializable {
	public ArrayList<ARTICLE> articles = new ArrayList<ARTICLE>();// 文章
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			// A missing "articles" array leaves the list as it is. Entries are appended without
			// clearing, so reusing one instance mixes replies.
			JSONArray json = pJson.optJSONArray("articles");
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					JSONObject local = json.getJSONObject(i);
					ARTICLE localItem = new ARTICLE();
					localItem.fromJson(local);
					this.articles.add(localItem);
				}
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < articles.size(); i++) {
				ARTICLE itemData = articles.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			// Written as an empty array when there are no articles, so the key is always present.
			localItemObject.put("articles", itemJSONArray);
		}
		return localItemObject;
	}
}
