/*
 * Profile summary of one user in a follow list, mapped field for field to JSON keys of the same
 * name, with the follow flag carried on the wire as an int.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Mine_interest_info implements Serializable {
	// 用户id
	public int												user_id;
	// 用户昵称
	public String                                           nickname;
	// 用户头像
	public String                                           img;
	// 用户发表的推文总数
	public int                                              article_count;
	// 用户被多少人关注
	public int                                              interested_count;
	// 本人是否已经关注用户
	public boolean                                          is_interest;

	public Mine_interest_info(){
	}

	public void fromJson(JSONObject localJson) throws JSONException {
		if (localJson != null) {

			user_id = localJson.optInt("user_id");
			nickname = localJson.optString("nickname");
			img = localJson.optString("img");
			article_count = localJson.optInt("article_count");
			interested_count = localJson.optInt("interested_count");
			// Any non-zero number reads as true; a missing key, or a value optInt cannot read as a
			// number such as a JSON boolean, gives 0 and so false. For example, 2 reads as true
			// and is written back as 1.
			is_interest = (localJson.optInt("is_interest")==0?false:true);
		}
	}


	public JSONObject toJson() throws JSONException {

		JSONObject localItemObject = new JSONObject();
		localItemObject.put("user_id", user_id);
		localItemObject.put("nickname", nickname);
		localItemObject.put("img", img);
		localItemObject.put("article_count", article_count);
		localItemObject.put("interested_count", interested_count);
		// Written as 1 or 0 to match how fromJson reads it.
		localItemObject.put("is_interest", is_interest?1:0);

		return localItemObject;
	}
}
