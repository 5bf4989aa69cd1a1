/*
 * Request body for the followed-user list; toJson always writes all three ints, and fromJson reads
 * them back with optInt, so a missing or non-numeric key becomes 0.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class InterestUserListRequest implements Serializable {
	// 用户id
	public int 												user_id;
	// 页号
	public int 												page;
	//每页数量
	public int 												per_page;

	public InterestUserListRequest(){
	}

	public void fromJson(JSONObject localJson) throws JSONException {
		if (localJson != null) {

			user_id = localJson.optInt("user_id");
			page = localJson.optInt("page");
			per_page = localJson.optInt("per_page");
		}
	}


	/**
	 * A page or per_page of 0 is sent as 0, not left out.
	 */
	public JSONObject toJson() throws JSONException {

		JSONObject localItemObject = new JSONObject();
		localItemObject.put("user_id", user_id);
		localItemObject.put("page", page);
		localItemObject.put("per_page", per_page);

		return localItemObject;
	}
}
