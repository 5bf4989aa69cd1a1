/*
 * Holds a token, room number, role and operate code for entering a room, all as public fields.
 */
package module.tencent.protocol.intoRoom;

public class TencentIntoRoomRequest {
    public String token;
    public int room_num;
    public int role;        // 角色
    public int operate;    // 更新观众的状态

}
