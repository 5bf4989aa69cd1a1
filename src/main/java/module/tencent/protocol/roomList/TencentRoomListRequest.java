package module.tencent.protocol.roomList;

/**
 * No conversion methods here. token is a field even though the key list below omits it.
 */
public class TencentRoomListRequest {
    /**
     * type : 直播列表标识
     * user_id : 用户id
     * index : 索引
     * size : 拉取数目
     */

    public int type;
    public String user_id;
    public String token;
    public int index;
    public int size;
}
