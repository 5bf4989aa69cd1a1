/*
 * Maps a shop reply onto id, name, address, rating, two images and watch state. It parses logo and
 * banner through PHOTO only when they are present, and writes them back only when set.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * logo and banner stay null when the reply has no such object.
 */
public class SHOP implements Serializable {
	public String id;// 店铺ID
	public String name;// 店铺名
	public String address;// 地址
	/**
	 * optInt makes a missing credit 0, which cannot be told apart from a zero-star shop.
	 */
	public int credit = 0;// 信用 0-5 星
	public PHOTO logo;
	public PHOTO banner;
	/**
	 * 1 when the user watches the shop, 0 otherwise or when the key is absent.
	 */
	public int is_watching = 0;// 是否已关注 1是 0否
	public int watcher_count = 0;// 关注人数
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		id = Utils.getString(pJson, "id");
		name = Utils.getString(pJson, "name");
		address = Utils.getString(pJson, "address");
		credit = pJson.optInt("credit");
		{
			// An absent logo leaves the current one in place, so reparsing into an old instance
			// can keep an outdated image.
			JSONObject json = pJson.optJSONObject("logo");
			if (json != null) {
				PHOTO item = new PHOTO();
				item.fromJson(json);
				this.logo = item;
			}
		}
		{
			// Follows the same rule as logo: only a present object replaces the banner.
			JSONObject json = pJson.optJSONObject("banner");
			if (json != null) {
				PHOTO item = new PHOTO();
				item.fromJson(json);
				this.banner = item;
			}
		}
		is_watching = pJson.optInt("is_watching");
		watcher_count = pJson.optInt("watcher_count");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("name", name);
		localItemObject.put("address", address);
		localItemObject.put("credit", credit);
		// A null logo or banner adds no key, so the output parses back to null for that image.
		if(logo != null){
			localItemObject.put("logo", logo.toJson());
		}
		if(banner != null){
			localItemObject.put("banner", banner.toJson());
		}
		localItemObject.put("is_watching", is_watching);
		localItemObject.put("watcher_count", watcher_count);
		return localItemObject;
	}
}
