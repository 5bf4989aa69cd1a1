/*
 * Holds one category node that is read from JSON and written back to JSON. Its child categories
 * are nested as further CATEGORY objects of the same shape. fromJson fills the node and
 * recursively builds each child, and toJson mirrors that recursion. getLevelDeep looks at two
 * levels of children to report a depth of 1, 2 or 3, and isLevelMoreThanTwo turns that depth into
 * a flag.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CATEGORY implements Serializable {
	public String category_img;// 列表大图
	public String category_img_sel;
	public String category_cover;// 一级分类封面
	public String id;// 分类ID
	public String name;// 分类名称
	public String desc;// 分类详情
	public PHOTO photo;
	public int more = 0;
	/**
	 * Starts as an empty list, and fromJson only appends to it, so calling fromJson twice on the
	 * same object keeps the children from the first call as well.
	 */
	public ArrayList<CATEGORY> categories = new ArrayList<CATEGORY>();
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		category_img = Utils.getString(pJson, "category_img");
		category_img_sel = Utils.getString(pJson, "category_img_sel");
		category_cover = Utils.getString(pJson, "category_cover");
		id = Utils.getString(pJson, "id");
		name = Utils.getString(pJson, "name");
		desc = Utils.getString(pJson, "desc");
		{
			// A PHOTO is created and assigned even when the key is absent, in which case
			// PHOTO.fromJson receives null.
			JSONObject json = pJson.optJSONObject("photo");
			PHOTO item = new PHOTO();
			item.fromJson(json);
			this.photo = item;
		}
		more = pJson.optInt("more");
		{
			JSONArray json = pJson.optJSONArray("categories");
			if(json != null){
				for (int i = 0; i < json.length(); i++) {
					// getJSONObject throws JSONException when an element is not an object, which
					// ends the parse and keeps the children added before it.
					JSONObject local = json.getJSONObject(i);
					CATEGORY localItem = new CATEGORY();
					localItem.fromJson(local);
					this.categories.add(localItem);
				}
			}
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("category_img", category_img);
		localItemObject.put("category_img_sel", category_img_sel);
		localItemObject.put("category_cover", category_cover);
		localItemObject.put("id", id);
		localItemObject.put("name", name);
		localItemObject.put("desc", desc);
		// photo is written only when set, while the categories array is always written, and it is
		// empty when there are no children.
		if(photo != null){
			localItemObject.put("photo", photo.toJson());
		}
		localItemObject.put("more", more);
		{
			JSONArray itemJSONArray = new JSONArray();
			for (int i = 0; i < categories.size(); i++) {
				CATEGORY itemData = categories.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			localItemObject.put("categories", itemJSONArray);
		}
		return localItemObject;
	}

	/**
	 * 获取分类的级别深度
	 */
	public int getLevelDeep() {
		if (categories != null) {
			// Returns 3 as soon as any child has a non-empty list of its own. For example,
			// children A (no children) and B (two children) give 3, and children whose lists are
			// all empty give 2. Levels below the grandchildren are never examined.
			for (CATEGORY two_category : categories) {
				if (two_category != null && two_category.categories != null && two_category.categories.size() > 0) {
					return 3;
				}
			}
			return 2;
		} else {
			return 1;
		}
	}

	/**
	 * 级别是否大于两级分类
	 */
	public boolean isLevelMoreThanTwo() {
		return getLevelDeep() > 2;
	}
}
