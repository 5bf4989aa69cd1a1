package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A group of home cards under a title; a tap on the title follows link. Cards are appended
 * without clearing, so parse into a new instance.
 */
public class CARD_GROUP implements Serializable {
	public String id;// 卡片组ID
	public String title;// 标题
	public String link;// 点击标题跳转的链接
	public ArrayList<CARD> cards = new ArrayList<CARD>();// 卡片
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		id = Utils.getString(pJson, "id");
		title = Utils.getString(pJson, "title");
		link = Utils.getString(pJson, "link");
		{
			JSONArray json = pJson.optJSONArray("cards");
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					JSONObject local = json.getJSONObject(i);
					CARD localItem = new CARD();
					localItem.fromJson(local);
					this.cards.add(localItem);
				}
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("title", title);
		localItemObject.put("link", link);
		JSONArray itemJSONArray = new JSONArray();
		for (int i = 0; i < cards.size(); i++) {
			itemJSONArray.put(cards.get(i).toJson());
		}
		localItemObject.put("cards", itemJSONArray);
		return localItemObject;
	}
}
