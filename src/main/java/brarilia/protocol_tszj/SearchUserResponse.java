package brarilia.protocol_tszj;

/**
 * 搜索到的用户列表
 * The fields and their JSON are those of InterestUserListResponse.
 */
public class SearchUserResponse extends InterestUserListResponse {
}
