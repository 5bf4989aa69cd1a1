package brarilia.protocol_tszj;

/**
 * 用户关注的用户列表
 * The fields and their JSON are those of InterestUserListResponse.
 */
public class UserInterestUserListResponse extends InterestUserListResponse {
}
