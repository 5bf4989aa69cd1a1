/*
 * Describes one live room entry as flat ints and strings, each mapped one-to-one to a JSON key of
 * the same name. fromJson fills every field with optInt or optString, so absent keys give 0 or the
 * empty string, and toJson writes them back under the same keys.
 */
package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MAIN_ROOMS implements Serializable {
	// 直播间人气统计值
	public int				praise_num;
	// 直播间Id
	public int				room_num;
	// 直播间标题
	public String			title;
	// 房间状态 0－直播房间的初始状态 1－推流成功，允许上麦 2－直播房间中断 3－…… 4－正常结束直播
	public int				live_state;
	// 拍摄设备：1-iOS, 2-Android
	public int				host_device;
	// 直播间的群组Id
	public int				group_id;
	// 直播间的在线人数
	public int				member_size;
	// 宠物类型 猫：cat 狗：dog 鼠：mouse 鸟：bird 爬虫：creep
	public String			pet_type;
	// 直播间的直播止图
	public String			cover_url;
	/**
	 * Read from "small_cover_url" alongside cover_url; both stay plain strings with no URL
	 * checking.
	 */
	public String                          small_cover_url;
	// 点赞数
	public int 												thumb_up;

	public String                       pet_name;
	public String                       pet_age;
	public String                       pet_character;
	public String                       pet_kind;
	/**
	 * Kept as the raw string rather than a boolean, so callers compare against the text values
	 * themselves.
	 */
	public String                        is_subscribe;//"Y/N"
	public String                        host_id;

	public MAIN_ROOMS(){
	}

	/**
	 * Nothing is cleared on a null argument: the fields keep their previous values.
	 */
	public void fromJson(JSONObject localJson) throws JSONException {
		if (localJson != null) {

			praise_num = localJson.optInt("praise_num");
			room_num = localJson.optInt("room_num");
			title = localJson.optString("title");
			live_state = localJson.optInt("live_state");
			host_device = localJson.optInt("host_device");
			group_id = localJson.optInt("group_id");
			member_size = localJson.optInt("member_size");
			pet_type = localJson.optString("pet_type");
			cover_url = localJson.optString("cover_url");
			small_cover_url = localJson.optString("small_cover_url");
			thumb_up = localJson.optInt("thumb_up");

			pet_name = localJson.optString("pet_name");
			pet_age = localJson.optString("pet_age");
			pet_character = localJson.optString("pet_character");
			pet_kind = localJson.optString("pet_kind");
			is_subscribe = localJson.optString("is_subscribe");

            host_id = localJson.optString("host_id");
		}
	}


	/**
	 * org.json drops a key whose value is null, so string fields never filled by fromJson are left
	 * out of the result, while after fromJson they are written as empty strings.
	 */
	public JSONObject toJson() throws JSONException {

		JSONObject localItemObject = new JSONObject();
		localItemObject.put("praise_num", praise_num);
		localItemObject.put("room_num", room_num);
		localItemObject.put("title", title);
		localItemObject.put("live_state", live_state);
		localItemObject.put("host_device", host_device);
		localItemObject.put("group_id", group_id);
		localItemObject.put("member_size", member_size);
		localItemObject.put("pet_type", pet_type);
		localItemObject.put("cover_url", cover_url);
		localItemObject.put("small_cover_url", small_cover_url);
		localItemObject.put("thumb_up", thumb_up);

		localItemObject.put("pet_name", pet_name);
		localItemObject.put("pet_age", pet_age);
		localItemObject.put("pet_character", pet_character);
		localItemObject.put("pet_kind", pet_kind);
		localItemObject.put("is_subscribe", is_subscribe);
		localItemObject.put("host_id", host_id);

		return localItemObject;
	}
}
