package brarilia.protocol_tszj;

/**
 * 参与话题的用户列表
 * The fields and their JSON are those of InterestUserListResponse.
 */
public class RecommendJoinTopicUserResponse extends InterestUserListResponse {
}
