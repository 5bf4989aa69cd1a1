package module.tencent.model;

/**
 * The live room being entered, filled from the room info (ROOM_INFO) before the live screen opens:
 * the host's id, name and avatar, the room number, the pet type, the likes and the live state.
 */
public class CurLiveInfo {

    private static String hostID;
    private static String hostName;
    private static String hostAvator;
    private static int roomNum;
    private static String type;
    private static int admires;
    private static int status;

    public static String getHostID() {
        return hostID;
    }

    public static void setHostID(String hostID) {
        CurLiveInfo.hostID = hostID;
    }

    public static String getHostName() {
        return hostName;
    }

    public static void setHostName(String hostName) {
        CurLiveInfo.hostName = hostName;
    }

    public static String getHostAvator() {
        return hostAvator;
    }

    public static void setHostAvator(String hostAvator) {
        CurLiveInfo.hostAvator = hostAvator;
    }

    public static int getRoomNum() {
        return roomNum;
    }

    public static void setRoomNum(int roomNum) {
        CurLiveInfo.roomNum = roomNum;
    }

    public static String getType() {
        return type;
    }

    public static void setType(String type) {
        CurLiveInfo.type = type;
    }

    public static int getAdmires() {
        return admires;
    }

    public static void setAdmires(int admires) {
        CurLiveInfo.admires = admires;
    }

    public static int getStatus() {
        return status;
    }

    public static void setStatus(int status) {
        CurLiveInfo.status = status;
    }
}
