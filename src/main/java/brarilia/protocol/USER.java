package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user, kept as JSON in SESSION. gender holds an ENUM_PROFILE_GENDER value.
 */
public class USER implements Serializable {
	public String id;// 用户ID
	public String username;// 用户名
	public String nickname;// 昵称
	public String mobile;// 手机号
	public int gender = 0;// 性别
	public String city;// 城市
	public String idiograph;// 个性签名
	public int baby_age = 0;// 宝宝年龄
	public String birthday;// 生日
	public String headimgurl;// 头像
	public String joined_at;// 注册时间
	public void fromJson(JSONObject pJson) throws JSONException {
		if (pJson == null) {
			return;
		}
		id = Utils.getString(pJson, "id");
		username = Utils.getString(pJson, "username");
		nickname = Utils.getString(pJson, "nickname");
		mobile = Utils.getString(pJson, "mobile");
		gender = pJson.optInt("gender");
		city = Utils.getString(pJson, "city");
		idiograph = Utils.getString(pJson, "idiograph");
		baby_age = pJson.optInt("baby_age");
		birthday = Utils.getString(pJson, "birthday");
		headimgurl = Utils.getString(pJson, "headimgurl");
		joined_at = Utils.getString(pJson, "joined_at");
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("username", username);
		localItemObject.put("nickname", nickname);
		localItemObject.put("mobile", mobile);
		localItemObject.put("gender", gender);
		localItemObject.put("city", city);
		localItemObject.put("idiograph", idiograph);
		localItemObject.put("baby_age", baby_age);
		localItemObject.put("birthday", birthday);
		localItemObject.put("headimgurl", headimgurl);
		localItemObject.put("joined_at", joined_at);
		return localItemObject;
	}

	/**
	 * A profile is completed once a mobile number is bound; a user signed in through a third party
	 * without one is sent on to bind it.
	 */
	public boolean IsCompleted() {
		return mobile != null && mobile.length() > 0;
	}
}
