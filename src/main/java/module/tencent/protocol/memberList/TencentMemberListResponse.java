package module.tencent.protocol.memberList;

import java.util.List;

/**
 * The reply of ?svc=live&cmd=roomidlist, filled by Gson by field name. The payload sits under
 * "data" and is handed to LivewTempView.memberList as a DataBean.
 */
public class TencentMemberListResponse {
    public int error_code;// 错误码
    public String error_info;// 错误消息
    public DataBean data;

    /**
     * The members of one room: idlist holds the page asked for by index and size, total counts
     * every member in the room.
     */
    public static class DataBean {
        public int total;// 房间内总人数
        public List<String> idlist;// 成员id列表
    }
}
