package brarilia.protocol_tszj;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The room that zb/zb.get.room returns; MineSubscribeFragment copies it into CurLiveInfo before the
 * live screen opens.
 */
public class ROOM_INFO implements Serializable {
    // 主播ID
    public String host_id;
    // 直播间Id
    public int room_num;
    // 房间状态 0－直播房间的初始状态 1－推流成功 2－直播房间中断 4－正常结束直播
    public int live_state;
    // 宠物类型
    public String pet_type;
    // 宠物名
    public String pet_name;
    // 直播封面小图
    public String small_cover_url;
    // 点赞数
    public int thumb_up;

    /**
     * RoomInfoResponse passes optJSONObject("room") here, so a null argument leaves every field as
     * it was.
     */
    public void fromJson(JSONObject localJson) throws JSONException {
        if (localJson != null) {
            host_id = localJson.optString("host_id");
            room_num = localJson.optInt("room_num");
            live_state = localJson.optInt("live_state");
            pet_type = localJson.optString("pet_type");
            pet_name = localJson.optString("pet_name");
            small_cover_url = localJson.optString("small_cover_url");
            thumb_up = localJson.optInt("thumb_up");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("host_id", host_id);
        localItemObject.put("room_num", room_num);
        localItemObject.put("live_state", live_state);
        localItemObject.put("pet_type", pet_type);
        localItemObject.put("pet_name", pet_name);
        localItemObject.put("small_cover_url", small_cover_url);
        localItemObject.put("thumb_up", thumb_up);
        return localItemObject;
    }
}
