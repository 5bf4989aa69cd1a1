/*
 * Request body naming the user to follow or unfollow as interested_id; fromJson turns a missing
 * key into 0, and toJson always sends the field.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class InterestUserRequest implements Serializable {
	// 用户id
	public int 												interested_id;

	public InterestUserRequest(){
	}

	public void fromJson(JSONObject localJson) throws JSONException {
		if (localJson != null) {
			interested_id = localJson.optInt("interested_id");
		}
	}


	public JSONObject toJson() throws JSONException {

		JSONObject localItemObject = new JSONObject();
		localItemObject.put("interested_id", interested_id);

		return localItemObject;
	}
}
