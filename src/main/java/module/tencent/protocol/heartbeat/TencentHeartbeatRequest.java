/*
 * Carries a session token, room number and role as public fields for a heartbeat call.
 */
package module.tencent.protocol.heartbeat;

public class TencentHeartbeatRequest {


    public String token;
    public int room_num;
    public int role;

}
