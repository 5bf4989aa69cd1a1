package brarilia.protocol_tszj;

/**
 * 推荐的用户（你可能感兴趣的人）
 * The fields and their JSON are those of InterestUserListResponse.
 */
public class MineInterestResponse extends InterestUserListResponse {
}
