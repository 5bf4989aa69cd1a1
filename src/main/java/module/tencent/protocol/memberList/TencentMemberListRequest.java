/*
 * Holds a token, room number and a paging index and size for fetching room members.
 */
package module.tencent.protocol.memberList;

public class TencentMemberListRequest {
    public String token;
    public int room_num;
    public int index;// 拉取索引
    public int size ;// 拉取数目
}
