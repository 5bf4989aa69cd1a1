package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product review. author stays null when absent; content is never null after a parse.
 * grade holds an ENUM_REVIEW_GRADE value.
 */
public class REVIEW implements Serializable {
	public USER author;// 评价人
	public int is_anonymous = 0;// 是否匿名 1是
	public String created_at;// 评价时间
	public String content;// 评价内容
	public int grade = 0;// 评价等级
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		{
			JSONObject json = pJson.optJSONObject("author");
			if (json != null) {
				USER item = new USER();
				item.fromJson(json);
				this.author = item;
			}
		}
		is_anonymous = pJson.optInt("is_anonymous");
		created_at = Utils.getString(pJson, "created_at");
		content = pJson.optString("content");
		grade = pJson.optInt("grade");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if(author != null){
			localItemObject.put("author", author.toJson());
		}
		localItemObject.put("is_anonymous", is_anonymous);
		localItemObject.put("created_at", created_at);
		localItemObject.put("content", content);
		localItemObject.put("grade", grade);
		return localItemObject;
	}
}
