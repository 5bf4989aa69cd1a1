package module.tencent.protocol.roomList;

import java.util.List;

/**
 * The reply of ?svc=live&cmd=roomlist, filled by Gson by field name. rooms holds the page asked
 * for by index and size; total counts every room of the list.
 */
public class TencentRoomListResponse {
    public int error_code;// 错误码
    public String error_info;// 错误消息
    public int total;// 房间总数
    public List<ROOM_LIST> rooms;// 房间列表
}
